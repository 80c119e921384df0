package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * Stand-in for Fabric Loader: reads the mod's fabric.mod.json, holds its container and game folder,
 * and calls its entrypoints when the game asks.
 */
public final class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	private final JsonObject modJson;
	private final ModContainer mod;
	/**
	 * The relative run folder is used until invokeEntrypoints sets it; Fabric Loader fixes the
	 * game folder before any mod code runs.
	 */
	private Path gameDir = Paths.get("run");

	private FabricLoaderImpl() {
		try (Reader reader = new InputStreamReader(FabricLoaderImpl.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			this.modJson = JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String id = modJson.get("id").getAsString();
		Version version;
		try {
			version = Version.parse(modJson.get("version").getAsString());
		} catch (VersionParsingException e) {
			throw new IllegalStateException(e);
		}
		ModMetadata metadata = new ModMetadata() {
			@Override
			public String getId() {
				return id;
			}

			@Override
			public Version getVersion() {
				return version;
			}
		};
		this.mod = () -> metadata;
	}

	public List<String> getMixinConfigs() {
		List<String> configs = new ArrayList<>();
		for (JsonElement config : modJson.getAsJsonArray("mixins")) configs.add(config.getAsString());
		return configs;
	}

	/**
	 * Called by the game client as it starts: sets the game folder and runs the entrypoints of the
	 * given kind.
	 */
	public <T> void invokeEntrypoints(String key, Class<T> type, Path gameDir, java.util.function.Consumer<T> invoker) {
		this.gameDir = gameDir;
		for (JsonElement entry : modJson.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
			try {
				invoker.accept(type.cast(Class.forName(entry.getAsString()).getConstructor().newInstance()));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Could not run entrypoint " + entry, e);
			}
		}
	}

	@Override
	public Optional<ModContainer> getModContainer(String id) {
		// Only the mod read from fabric.mod.json is known, so ids such as minecraft or
		// fabricloader give empty here, unlike Fabric Loader.
		return id.equals(mod.getMetadata().getId()) ? Optional.of(mod) : Optional.empty();
	}

	@Override
	public Collection<ModContainer> getAllMods() {
		return List.of(mod);
	}

	@Override
	public Path getGameDir() {
		return gameDir;
	}
}
