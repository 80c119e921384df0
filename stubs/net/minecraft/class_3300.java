package net.minecraft;

/**
 * Stand-in for Minecraft's resource manager.
 */
public interface class_3300 {
}
