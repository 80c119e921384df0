package net.minecraft;

/**
 * Stand-in for Minecraft's block material.
 */
public class class_3614 {
	/**
	 * Bare markers without properties, unlike Minecraft's materials, which carry colour and
	 * solidity.
	 */
	public static final class_3614 field_15914 = new class_3614();
	public static final class_3614 field_15953 = new class_3614();
}
