package net.minecraft;

/**
 * Stand-in for Minecraft's client world.
 */
public class class_638 extends class_1937 {
	public class_638(class_5321<class_1937> key) {
		super(key);
		field_9236 = true;
	}

	/**
	 * Closes the world's connection to its server; there is none here.
	 */
	public void method_8525() {
	}
}
