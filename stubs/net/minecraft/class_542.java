package net.minecraft;

import java.io.File;

/**
 * Stand-in for Minecraft's run arguments: the game folder the client starts in and the user's name.
 */
public class class_542 {
	public final File runDirectory;
	public final String username;

	public class_542(File runDirectory, String username) {
		this.runDirectory = runDirectory;
		this.username = username;
	}
}
