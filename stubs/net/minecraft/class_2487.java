package net.minecraft;

/**
 * Stand-in for Minecraft's compound tag.
 */
public class class_2487 {
}
