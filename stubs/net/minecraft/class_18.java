package net.minecraft;

/**
 * Stand-in for Minecraft's persistent state: data a world keeps under a name.
 */
public abstract class class_18 {
}
