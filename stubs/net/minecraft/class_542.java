package net.minecraft;

import java.io.File;

/**
 * Stand-in for Minecraft's run arguments: the game folder the client starts in.
 */
public class class_542 {
	public final File runDirectory;

	public class_542(File runDirectory) {
		this.runDirectory = runDirectory;
	}
}
