package net.minecraft;

/**
 * Stand-in for Minecraft's block breaking info: how far a block is broken.
 */
public class class_3191 {
}
