package net.minecraft;

/**
 * Stand-in for Minecraft's minecart.
 */
public class class_1688 extends class_1297 {
}
