package net.minecraft;

/**
 * Stand-in for Minecraft's entity data: what a mob's initialisation hands to the next mob of its
 * group.
 */
public interface class_1315 {
}
