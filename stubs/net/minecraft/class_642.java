package net.minecraft;

/**
 * Stand-in for Minecraft's server entry: the multiplayer server the client joined.
 */
public class class_642 {
}
