package net.minecraft;

/**
 * Stand-in for Minecraft's profiler result: no timings are kept.
 */
public class class_3696 {
}
