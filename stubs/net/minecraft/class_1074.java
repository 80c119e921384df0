package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

/**
 * Stand-in for Minecraft's I18n: translations from each mod's assets/&lt;id&gt;/lang/en_us.json; an
 * unknown key reads as itself.
 */
public class class_1074 {
	private static Map<String, String> translations;

	private static synchronized Map<String, String> load() {
		if (translations != null) return translations;
		translations = new HashMap<>();
		for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
			// Only en_us.json is read, so a chosen language is never used; the game loads the
			// selected language over en_us.
			try (InputStream stream = class_1074.class.getResourceAsStream("/assets/" + mod.getMetadata().getId() + "/lang/en_us.json")) {
				if (stream == null) continue;
				for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
					translations.put(entry.getKey(), entry.getValue().getAsString());
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return translations;
	}

	public static String method_4662(String key, Object... args) {
		String format = load().getOrDefault(key, key);
		return args.length == 0 ? format : String.format(format, args);
	}
}
