package net.minecraft;

/**
 * Stand-in for Minecraft's resource pack profile.
 */
public class class_3288 {
}
