package net.minecraft;

/**
 * Stand-in for Minecraft's resource pack manager; no pack is loaded here.
 */
public class class_3283<T extends class_3288> {
}
