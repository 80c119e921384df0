package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.datafixers.DataFixer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.minecraft.class_1267;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_32;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_3312;
import net.minecraft.class_3950;
import net.minecraft.class_5218;
import net.minecraft.class_5318;
import net.minecraft.class_5350;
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

import org.jetbrains.annotations.Nullable;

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
	@Nullable private class_32.class_5143 session;
	private final class_5318.class_5319 field_25132 = new class_5318.class_5319();

	protected MinecraftServer(File runDirectory) {
		super("Server");
		this.runDirectory = runDirectory;
	}

	protected MinecraftServer(File runDirectory, class_5219 saveProperties) {
		this(runDirectory);
		this.saveProperties = saveProperties;
	}

	/**
	 * A level kept in its folder under the saves folder of the game folder.
	 */
	protected MinecraftServer(File runDirectory, class_5219 saveProperties, class_32.class_5143 session) {
		this(runDirectory, saveProperties);
		this.session = session;
	}

	/**
	 * Keeps only the session and save properties and drops the other arguments, which Minecraft's
	 * server stores and uses.
	 */
	protected MinecraftServer(Thread thread, class_5318.class_5319 registryManager, class_32.class_5143 session, class_5219 saveProperties, class_3283<class_3288> dataPackManager, Proxy proxy, DataFixer dataFixer, class_5350 serverResourceManager, MinecraftSessionService sessionService, GameProfileRepository gameProfileRepository, class_3312 userCache, class_3950 workerProvider) {
		this(session.method_27010(class_5218.field_24188).normalize().getParent().getParent().toFile(), saveProperties, session);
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
			// Minecraft stores the image as base64 PNG data and logs a bad icon instead of
			// throwing, while this stub keeps only the file name.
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
		// Minecraft's tick also autosaves and times each tick, while here it only counts and ticks
		// worlds and players.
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

	protected class_3738 method_16209(Runnable task) {
		return new class_3738(task);
	}

	protected boolean method_19464(class_3738 task) {
		// Always true here, while Minecraft may hold back a task created in recent ticks.
		return true;
	}

	protected void method_24306(class_3738 task) {
		task.run();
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

	public Iterable<class_3218> method_3738() {
		return worlds.values();
	}

	public class_3218 method_3847(class_5321<class_1937> key) {
		return worlds.get(key);
	}

	public void method_3776(class_1267 difficulty, boolean forced) {
		// Ignores forced, while Minecraft respects a locked difficulty, keeps hardcore on hard and
		// tells players.
		saveProperties.difficulty = difficulty;
	}

	/**
	 * The spawn radius: the game's default of 10 blocks.
	 */
	public int method_3829(class_3218 world) {
		// Ignores the world, while Minecraft reads the spawnRadius game rule, whose default is 10.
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

	public Path method_27050(class_5218 savePath) {
		return session.method_27010(savePath);
	}

	/**
	 * Writes level.dat into the level's folder, with the first player's data; the ground is made
	 * again from the seed when the level is opened.
	 */
	public boolean method_3723(boolean suppressLogs, boolean flush, boolean force) {
		if (session == null) return false;
		List<class_3222> players = playerManager.method_14571();
		class_2487 root = new class_2487();
		root.method_10566("Data", saveProperties.method_163(field_25132, players.isEmpty() ? null : players.get(0).method_5647(new class_2487())));
		try (OutputStream out = Files.newOutputStream(method_27050(class_5218.field_24188).resolve("level.dat"))) {
			class_2507.method_10634(root, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return true;
	}
}
