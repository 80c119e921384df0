package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's server world: one dimension of the server's level, with one biome, its
 * persistent states and its portal forcer. Its spawn is on the ground at the origin.
 */
public class class_3218 extends class_1937 {
	public final class_2338 spawnPos = new class_2338(0, 64, 0);
	public final class_1946 portalForcer = new class_1946(this);
	private final MinecraftServer server;
	private final class_26 persistentStates = new class_26();
	private final class_1959 biome = new class_1959();
	private final Random random = new Random();
	@Nullable private final class_2881 dragonFight;
	private final class_3215 chunkManager = new class_3215(this);

	public class_3218(MinecraftServer server, class_5321<class_1937> key) {
		super(key);
		this.server = server;
		this.dragonFight = key == class_1937.field_25181 ? new class_2881(this) : null;
	}

	@Override
	public MinecraftServer method_8503() {
		return server;
	}

	public class_1928 method_8450() {
		return server.method_27728().gameRules;
	}

	public class_26 method_17983() {
		return persistentStates;
	}

	public long method_8412() {
		return server.method_27728().seed;
	}

	public class_3218 method_8410() {
		return this;
	}

	public Random method_8409() {
		return random;
	}

	/**
	 * Every position gets the same biome, whatever its place, unlike Minecraft's world, whose
	 * biomes vary with position.
	 */
	public class_1959 method_23753(class_2338 pos) {
		return biome;
	}

	public class_1266 method_8404(class_2338 pos) {
		return new class_1266();
	}

	/**
	 * A player enters: the chunks around it load.
	 */
	public void method_18770(class_3222 player) {
		entities.add(player);
		chunkManager.method_14096(player);
	}

	/**
	 * Ticks the entities other than players, which the server ticks: those in loaded chunks; the
	 * removed ones leave the world.
	 */
	public void method_18765(BooleanSupplier shouldKeepTicking) {
		for (class_1297 entity : new ArrayList<>(entities)) {
			if (entity instanceof class_3222) continue;
			if (entity.field_5988) entities.remove(entity);
			else if (method_8393(entity.method_24515().method_10263() >> 4, entity.method_24515().method_10260() >> 4)) method_18762(entity);
		}
	}

	public void method_18762(class_1297 entity) {
		entity.method_5773();
	}

	/**
	 * The entity leaves the world with its chunk, without being removed.
	 */
	public void method_18772(class_1297 entity) {
		entities.remove(entity);
	}

	@Nullable
	public class_1297 method_14190(UUID uuid) {
		for (class_1297 entity : entities) {
			if (entity.method_5667().equals(uuid)) return entity;
		}
		return null;
	}

	/**
	 * The client world showing this one, if any.
	 */
	@Nullable
	private class_638 shownBy() {
		class_638 world = class_310.method_1551() == null ? null : class_310.method_1551().field_1687;
		return world != null && world.method_27983() == method_27983() ? world : null;
	}

	@Override
	public class_2818 getChunk(class_2338 pos) {
		boolean loaded = method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4);
		class_2818 chunk = super.getChunk(pos);
		class_638 shownBy = shownBy();
		if (!loaded && shownBy != null) shownBy.method_2935().method_16020(pos.method_10263() >> 4, pos.method_10260() >> 4);
		return chunk;
	}

	@Override
	public boolean method_8501(class_2338 pos, class_2680 state) {
		class_2680 before = method_8320(pos);
		super.method_8501(pos, state);
		class_638 shownBy = shownBy();
		if (shownBy != null) shownBy.method_8413(pos, before, state, 3);
		return true;
	}

	@Override
	public void unloadChunk(class_1923 pos) {
		super.unloadChunk(pos);
		class_638 shownBy = shownBy();
		if (shownBy != null) shownBy.method_2935().method_2859(pos.field_9181, pos.field_9180);
		for (class_1297 entity : new ArrayList<>(entities)) {
			if (!(entity instanceof class_3222) && new class_1923(entity.method_24515()).equals(pos)) method_18772(entity);
		}
	}

	/**
	 * The end has the dragon fight.
	 */
	@Nullable
	public class_2881 method_29198() {
		return dragonFight;
	}

	public <T extends class_1297> List<T> method_18467(Class<? extends T> type, class_238 box) {
		List<T> found = new ArrayList<>();
		for (class_1297 entity : method_8333(null, box, type::isInstance)) found.add(type.cast(entity));
		return found;
	}

	public List<class_1510> method_18776() {
		List<class_1510> dragons = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (entity instanceof class_1510 dragon && !dragon.field_5988 && dragon.method_6032() > 0.0F) dragons.add(dragon);
		}
		return dragons;
	}

	public void method_18774(class_1297 entity) {
		entities.remove(entity);
	}

	/**
	 * Particles the clients are sent to draw: none are drawn here.
	 */
	public <T> int method_14199(T particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
		return 0;
	}

	public class_3215 method_14178() {
		return chunkManager;
	}

	@Override
	public List<class_3222> method_18456() {
		List<class_3222> players = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (entity instanceof class_3222 player) players.add(player);
		}
		return players;
	}
}
