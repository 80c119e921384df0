package net.minecraft;

/**
 * Stand-in for Minecraft's vertex consumer with a fixed colour.
 */
public abstract class class_4585 implements class_4588 {
	protected boolean field_20889;
	protected int field_20890 = 255;
	protected int field_20891 = 255;
	protected int field_20892 = 255;
	protected int field_20893 = 255;

	public void method_22901(int red, int green, int blue, int alpha) {
		field_20890 = red;
		field_20891 = green;
		field_20892 = blue;
		field_20893 = alpha;
		field_20889 = true;
	}
}
