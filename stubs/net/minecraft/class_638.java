package net.minecraft;

import java.util.ArrayList;

/**
 * Stand-in for Minecraft's client world: the entities the client was given, ticked each client
 * tick; its chunks are those of the world it shows.
 */
public class class_638 extends class_1937 {
	private final class_631 chunkManager = new class_631(this);

	public class_638(class_5321<class_1937> key) {
		super(key);
		field_9236 = true;
	}

	/**
	 * Closes the world's connection to its server; there is none here.
	 */
	public void method_8525() {
	}

	public void method_2942(int id, class_1297 entity) {
		entities.add(entity);
	}

	public void method_2945(int id) {
		entities.removeIf(entity -> entity.method_5628() == id);
	}

	/**
	 * Ticks the entities; removed ones leave the world.
	 */
	public void method_18116() {
		for (class_1297 entity : new ArrayList<>(entities)) {
			if (entity.field_5988) entities.remove(entity);
			else entity.method_5773();
		}
	}

	public class_631 method_2935() {
		return chunkManager;
	}
}
