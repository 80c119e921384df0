package net.minecraft;

/**
 * Stand-in for Minecraft's entity renderer: draws nothing.
 */
public class class_897<T extends class_1297> {
}
