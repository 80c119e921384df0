package net.minecraft;

/**
 * Stand-in for Minecraft's entity type.
 */
public class class_1299<T extends class_1297> {
}
