package com.redlimerl.speedrunigt.option;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for SpeedRunIGT's option store: options kept as text in speedrunigt/options.properties
 * under the game folder, written on every change.
 */
public class SpeedRunOption {
	private static Properties values;

	private static Path getFile() {
		return FabricLoader.getInstance().getGameDir().resolve("speedrunigt").resolve("options.properties");
	}

	/**
	 * Reads the options from their file, dropping what is held in memory.
	 */
	public static synchronized void init() {
		values = new Properties();
		Path file = getFile();
		if (!Files.exists(file)) return;
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			values.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized <T> T getOption(OptionArgument<T> option) {
		if (values == null) init();
		String value = values.getProperty(option.getKey().toString());
		return value == null ? option.getDefaultValue() : option.valueFromString(value);
	}

	public static synchronized <T> void setOption(OptionArgument<T> option, T value) {
		if (values == null) init();
		values.setProperty(option.getKey().toString(), option.valueToString(value));
		Path file = getFile();
		try {
			Files.createDirectories(file.getParent());
			try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
				values.store(writer, null);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
