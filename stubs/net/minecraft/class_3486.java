package net.minecraft;

/**
 * Stand-in for Minecraft's fluid tags.
 */
public class class_3486 {
	/**
	 * Both tags are empty here, so no fluid is in them, unlike Minecraft's fluid tags.
	 */
	public static final class_3494<class_3611> field_15517 = new class_3494<>();
	public static final class_3494<class_3611> field_15518 = new class_3494<>();
}
