package net.minecraft;

/**
 * Stand-in for Minecraft's potion.
 */
public class class_1842 {
}
