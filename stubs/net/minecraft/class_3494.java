package net.minecraft;

/**
 * Stand-in for Minecraft's tag.
 */
public class class_3494<T> {
}
