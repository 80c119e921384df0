package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.minecraft.class_1267;
import net.minecraft.class_1937;
import net.minecraft.class_2926;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_3738;
import net.minecraft.class_4093;
import net.minecraft.class_5219;
import net.minecraft.class_5321;

/**
 * Stand-in for Minecraft's server: started, ticked and stopped by its owner on the owner's thread.
 */
public abstract class MinecraftServer extends class_4093<class_3738> {
	private volatile boolean field_4544 = true;
	private final File runDirectory;
	private final class_3324 playerManager = new class_3324();
	private final class_3215 chunkManager = new class_3215();
	private final class_2926 metadata = new class_2926();
	private int ticks;
	private class_5219 saveProperties = new class_5219("world", 0L, false);
	private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();

	protected MinecraftServer(File runDirectory) {
		super("Server");
		this.runDirectory = runDirectory;
	}

	protected MinecraftServer(File runDirectory, class_5219 saveProperties) {
		this(runDirectory);
		this.saveProperties = saveProperties;
	}

	/**
	 * Starts the server: reads its icon, creates its worlds, then loads the spawn region.
	 */
	public void method_29741() {
		method_3791(metadata);
		createWorlds();
		method_3774();
	}

	private void createWorlds() {
		for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) worlds.put(key, new class_3218(this, key));
	}

	protected void method_3791(class_2926 metadata) {
		File icon = new File(runDirectory, "server-icon.png");
		if (!icon.isFile()) return;
		try {
			BufferedImage image = ImageIO.read(icon);
			if (image.getWidth() != 64) throw new IllegalStateException("Must be 64 pixels wide");
			if (image.getHeight() != 64) throw new IllegalStateException("Must be 64 pixels high");
			metadata.favicon = icon.getName();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void method_3774() {
		while (chunkManager.method_17301() != 441) {
			chunkManager.loadNext();
			method_16208();
		}
	}

	public void method_3748(BooleanSupplier shouldKeepTicking) {
		ticks++;
		method_3813(shouldKeepTicking);
	}

	public void method_3813(BooleanSupplier shouldKeepTicking) {
		for (class_3218 world : worlds.values()) world.method_18765(shouldKeepTicking);
		for (class_3222 player : playerManager.method_14571()) {
			player.method_5773();
			player.method_14226();
		}
	}

	public boolean method_20415() {
		return method_16075();
	}

	public void method_16208() {
		while (method_20415()) {
		}
	}

	public boolean method_3866() {
		return field_4544;
	}

	public void method_3782() {
		field_4544 = false;
		method_18855();
	}

	public class_3324 method_3760() {
		return playerManager;
	}

	public int method_3780() {
		return ticks;
	}

	public class_5219 method_27728() {
		return saveProperties;
	}

	public class_3218 method_3847(class_5321<class_1937> key) {
		return worlds.get(key);
	}

	public void method_3776(class_1267 difficulty, boolean forced) {
		saveProperties.difficulty = difficulty;
	}

	/**
	 * The spawn radius: the game's default of 10 blocks.
	 */
	public int method_3829(class_3218 world) {
		return 10;
	}

	/**
	 * Lets a player join: created in the overworld, which moves it to its spawn.
	 */
	public class_3222 connect(GameProfile profile) {
		class_3222 player = new class_3222(this, method_3847(class_1937.field_25179), profile);
		playerManager.method_14571().add(player);
		player.field_6002.method_8649(player);
		return player;
	}
}
