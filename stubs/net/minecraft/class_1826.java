package net.minecraft;

/**
 * Stand-in for Minecraft's spawn egg item.
 */
public class class_1826 extends class_1792 {
}
