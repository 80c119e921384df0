package net.minecraft;

/**
 * Stand-in for Minecraft's status effect kind.
 */
public class class_1291 {
}
