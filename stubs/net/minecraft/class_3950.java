package net.minecraft;

/**
 * Stand-in for Minecraft's world generation progress listener factory.
 */
public interface class_3950 {
}
