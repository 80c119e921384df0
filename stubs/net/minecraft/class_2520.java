package net.minecraft;

/**
 * Stand-in for Minecraft's tag: a value a compound or a list holds.
 */
public interface class_2520 {
}
