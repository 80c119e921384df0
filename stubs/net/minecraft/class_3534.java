package net.minecraft;

/**
 * Stand-in for Minecraft's profiler timing.
 */
public class class_3534 {
}
