package net.minecraft;

/**
 * Stand-in for Minecraft's lightmap texture manager: there is no lightmap.
 */
public class class_765 {
}
