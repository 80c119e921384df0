package net.minecraft;

/**
 * Stand-in for Minecraft's local difficulty.
 */
public class class_1266 {
}
