package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's client world: the entities the client was given, ticked each client
 * tick; its chunks are those of the world it shows. It shows the integrated server's world of its
 * dimension: that world's blocks and, beside its own, its entities other than players; the server
 * world tells it of chunks loaded and unloaded and of blocks changed.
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
		// An entity already held under this id stays beside the new one here, whereas Minecraft's
		// client world removes it first.
		entities.add(entity);
	}

	public void method_2945(int id) {
		entities.removeIf(entity -> entity.method_5628() == id);
	}

	/**
	 * Ticks the entities; removed ones leave the world. The client is told where each entity it
	 * shows is.
	 */
	public void method_18116() {
		for (class_1297 entity : new ArrayList<>(entities)) {
			if (entity.field_5988) entities.remove(entity);
			else entity.method_5773();
		}
		// Unlike Minecraft's client world, which learns of entities from the server's packets,
		// this stub reads the integrated server's world directly and calls the position update on
		// each of its non-player entities.
		class_3218 shown = shown();
		if (shown == null) return;
		for (class_1297 entity : new ArrayList<>(shown.entities)) {
			if (!(entity instanceof class_3222)) entity.method_5759(entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.field_6031, entity.field_5965, 3, true);
		}
	}

	@Override
	@Nullable
	public class_1297 method_8469(int id) {
		class_1297 entity = super.method_8469(id);
		class_3218 shown = shown();
		if (entity != null || shown == null) return entity;
		entity = shown.method_8469(id);
		return entity instanceof class_3222 ? null : entity;
	}

	public class_631 method_2935() {
		return chunkManager;
	}

	@Nullable
	class_3218 shown() {
		class_1132 server = class_310.method_1551().method_1576();
		return server == null ? null : server.method_3847(method_27983());
	}

	/**
	 * A block changed: the world's listeners hear of it.
	 */
	public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
	}

	@Override
	public boolean method_8393(int chunkX, int chunkZ) {
		class_3218 shown = shown();
		return shown != null ? shown.method_8393(chunkX, chunkZ) : super.method_8393(chunkX, chunkZ);
	}

	@Override
	public class_2818 method_8497(int chunkX, int chunkZ) {
		class_3218 shown = shown();
		return shown != null ? shown.method_8497(chunkX, chunkZ) : super.method_8497(chunkX, chunkZ);
	}

	@Override
	public class_2680 method_8320(class_2338 pos) {
		class_3218 shown = shown();
		return shown != null ? shown.method_8320(pos) : super.method_8320(pos);
	}

	@Override
	@Nullable
	public class_2586 method_8321(class_2338 pos) {
		class_3218 shown = shown();
		return shown != null ? shown.method_8321(pos) : super.method_8321(pos);
	}

	@Override
	public List<class_1297> method_8333(@Nullable class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
		List<class_1297> found = super.method_8333(except, box, predicate);
		class_3218 shown = shown();
		if (shown != null) found.addAll(shown.method_8333(except, box, entity -> !(entity instanceof class_3222) && predicate.test(entity)));
		return found;
	}
}
