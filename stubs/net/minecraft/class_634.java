package net.minecraft;

/**
 * Stand-in for Minecraft's client play network handler.
 */
public class class_634 {
}
