package net.minecraft;

/**
 * Stand-in for Minecraft's named screen handler factory: makes the handler a screen opens.
 */
public interface class_3908 {
	/**
	 * No display name, unlike Minecraft's, which gives the screen its title.
	 */
	class_1703 method_17357(int syncId, class_1661 inventory, class_1657 player);
}
