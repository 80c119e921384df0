package net.minecraft;

/**
 * Stand-in for Minecraft's network packet.
 */
public interface class_2596<T> {
}
