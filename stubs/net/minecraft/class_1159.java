package net.minecraft;

/**
 * Stand-in for Minecraft's 4x4 matrix: no transform is computed, as nothing is drawn.
 */
public class class_1159 {
}
