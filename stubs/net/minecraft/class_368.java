package net.minecraft;

/**
 * Stand-in for Minecraft's toast: a notification in the corner; nothing is drawn here.
 */
public interface class_368 {
}
