package net.minecraft;

/**
 * Stand-in for Minecraft's matrix stack: drawing is not done here.
 */
public class class_4587 {
}
