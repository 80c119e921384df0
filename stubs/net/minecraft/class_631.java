package net.minecraft;

/**
 * Stand-in for Minecraft's client chunk manager.
 */
public class class_631 {
	private final class_638 world;

	class_631(class_638 world) {
		this.world = world;
	}

	/**
	 * The client has a chunk as the integrated server's world of its dimension does.
	 */
	public boolean method_12123(int x, int z) {
		class_1132 server = class_310.method_1551().method_1576();
		class_3218 serverWorld = server == null ? null : server.method_3847(world.method_27983());
		return serverWorld != null && serverWorld.method_8393(x, z);
	}

	/**
	 * The chunk the server sent is loaded.
	 */
	public class_2818 method_16020(int x, int z) {
		// Unlike Minecraft, no packet data is read into the chunk here.
		return world.method_8497(x, z);
	}

	/**
	 * The chunk the server dropped is unloaded.
	 */
	public void method_2859(int x, int z) {
	}
}
