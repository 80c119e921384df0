package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's world: its key, its chunks and the entities in it. Every non-air block
 * is a full cube.
 */
public abstract class class_1937 {
	public static final class_5321<class_1937> field_25179 = new class_5321<>(new class_2960("minecraft", "overworld"));
	public static final class_5321<class_1937> field_25180 = new class_5321<>(new class_2960("minecraft", "the_nether"));
	public static final class_5321<class_1937> field_25181 = new class_5321<>(new class_2960("minecraft", "the_end"));

	private final class_5321<class_1937> key;
	private final Map<class_1923, class_2818> chunks = new HashMap<>();
	final List<class_1297> entities = new ArrayList<>();
	public boolean field_9236;
	private final class_2874 dimension;

	protected class_1937(class_5321<class_1937> key) {
		this.key = key;
		this.dimension = new class_2874(key == field_25180, key == field_25181);
	}

	public boolean method_8608() {
		return field_9236;
	}

	public class_2874 method_8597() {
		return dimension;
	}

	public List<? extends class_1657> method_18456() {
		List<class_1657> players = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (entity instanceof class_1657 player) players.add(player);
		}
		return players;
	}

	@Nullable
	public class_1297 method_8469(int id) {
		for (class_1297 entity : entities) {
			if (entity.method_5628() == id) return entity;
		}
		return null;
	}

	/**
	 * A chunk is loaded once a block in it was looked at or set, until it is unloaded.
	 */
	public boolean method_8393(int chunkX, int chunkZ) {
		return chunks.containsKey(new class_1923(chunkX, chunkZ));
	}

	public void unloadChunk(class_1923 pos) {
		chunks.remove(pos);
	}

	public class_5321<class_1937> method_27983() {
		return key;
	}

	@Nullable
	public MinecraftServer method_8503() {
		return null;
	}

	public class_2818 getChunk(class_2338 pos) {
		return chunks.computeIfAbsent(new class_1923(pos), chunkPos -> new class_2818(this, chunkPos));
	}

	public class_2818 method_8497(int chunkX, int chunkZ) {
		return getChunk(new class_2338(chunkX << 4, 0, chunkZ << 4));
	}

	public class_2680 method_8320(class_2338 pos) {
		return getChunk(pos).method_8320(pos);
	}

	public boolean method_8501(class_2338 pos, class_2680 state) {
		// Always true here; Minecraft's returns false outside the build height or when the state
		// did not change.
		getChunk(pos).method_12010(pos, state, false);
		return true;
	}

	public boolean method_18026(class_238 box) {
		// Entities are not checked here, unlike Minecraft, where colliding entities such as boats
		// also fill space.
		for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
			for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
				for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
					if (!method_8320(new class_2338(x, y, z)).method_27852(class_2246.field_10124)) return false;
				}
			}
		}
		return true;
	}

	public boolean method_17892(class_1297 entity) {
		return method_18026(entity.method_5829());
	}

	/**
	 * The entities other than that one whose boxes meet the box and match, and so the parts of any.
	 */
	public List<class_1297> method_8333(@Nullable class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
		List<class_1297> found = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (entity == except || entity.field_5988) continue;
			if (box.intersects(entity.method_5829()) && predicate.test(entity)) found.add(entity);
			if (entity.method_5690() == null) continue;
			for (class_1297 part : entity.method_5690()) {
				if (box.intersects(part.method_5829()) && predicate.test(part)) found.add(part);
			}
		}
		return found;
	}

	public boolean method_8649(class_1297 entity) {
		// Always adds, even a removed or already added entity; Minecraft's server world refuses
		// those.
		return entities.add(entity);
	}

	/**
	 * A world's sounds are heard by the client here.
	 */
	public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
		class_310.method_1551().method_1483().method_4873(new class_1109(sound, category, volume, pitch, new class_2338(x, y, z)));
	}

	public void method_8465(@Nullable class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		// The player to leave out is ignored, so the sound plays for all; Minecraft's server sends
		// it to everyone but that player.
		method_8486(x, y, z, sound, category, volume, pitch, false);
	}

	public void method_8396(@Nullable class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
		method_8486(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch, false);
	}

	/**
	 * The events a world tells its players of: they make no sound or sight here.
	 */
	public void method_20290(int eventId, class_2338 pos, int data) {
	}

	/**
	 * The stand-in's worlds hold no fluids.
	 */
	public class_3610 method_8316(class_2338 pos) {
		return class_3610.EMPTY;
	}

	/**
	 * Particles are drawn, which is not done here.
	 */
	public void method_8406(class_2398 particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
	}

	/**
	 * An entity's status goes to the clients that see it: none here.
	 */
	public void method_8421(class_1297 entity, byte status) {
	}

	@Nullable
	public class_2586 method_8321(class_2338 pos) {
		return getChunk(pos).method_12214().get(pos);
	}
}
