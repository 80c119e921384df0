package net.minecraft;

/**
 * Stand-in for Minecraft's eye of ender.
 */
public class class_1672 extends class_1297 {
}
