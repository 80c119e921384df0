package net.minecraft;

/**
 * Stand-in for Minecraft's ender dragon.
 */
public class class_1510 extends class_1297 {
}
