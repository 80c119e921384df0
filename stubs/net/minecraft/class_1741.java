package net.minecraft;

/**
 * Stand-in for Minecraft's armor material.
 */
public interface class_1741 {
}
