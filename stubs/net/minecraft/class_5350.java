package net.minecraft;

/**
 * Stand-in for Minecraft's server resource manager.
 */
public class class_5350 {
}
