package net.minecraft;

/**
 * Stand-in for Minecraft's client player.
 */
public class class_746 extends class_1657 {
	/**
	 * The local player has every permission level in a world with cheats allowed, and none
	 * otherwise.
	 */
	public boolean method_5687(int level) {
		class_1132 server = class_310.method_1551().method_1576();
		return level <= (server != null && server.method_27728().method_194() ? 4 : 0);
	}
}
