package net.minecraft;

/**
 * Stand-in for Minecraft's game options.
 */
public class class_315 {
	public class_1659 field_1877 = class_1659.field_7538;
	public boolean field_1842 = false;
	public int field_1850 = 0;
	public boolean field_1866 = false;
	public int field_1870 = 12;
	public class_1306 field_1829 = class_1306.field_6183;
}
