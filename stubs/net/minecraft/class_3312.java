package net.minecraft;

/**
 * Stand-in for Minecraft's user cache.
 */
public class class_3312 {
}
