package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Minecraft's session: the signed-in user's name and profile.
 */
public class class_320 {
	private final String username;

	public class_320(String username) {
		this.username = username;
	}

	public String method_1676() {
		return username;
	}

	/**
	 * An offline player's profile: its id is made from its name.
	 */
	public GameProfile method_1677() {
		// Minecraft's session holds the account's own id, while this one always derives the id
		// from the name.
		return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8)), username);
	}
}
