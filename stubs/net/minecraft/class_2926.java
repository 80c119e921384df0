package net.minecraft;

/**
 * Stand-in for Minecraft's server metadata: the server's icon.
 */
public class class_2926 {
	public String favicon;
}
