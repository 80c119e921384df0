package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for Minecraft's level storage: the saves folder, a folder for each level.
 */
public class class_32 {
	private final Path savesDirectory;

	public class_32(Path savesDirectory) {
		this.savesDirectory = savesDirectory;
	}

	public Path method_19636() {
		return savesDirectory;
	}

	public class_5143 method_27002(String directoryName) {
		return new class_5143(savesDirectory.resolve(directoryName));
	}

	/**
	 * The session of a level being played: its folder.
	 */
	public static class class_5143 {
		private final Path directory;

		public class_5143(Path directory) {
			this.directory = directory;
			// Only the folder is made here; Minecraft's session also locks the level's folder.
			try {
				Files.createDirectories(directory);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		public Path method_27010(class_5218 savePath) {
			return directory.resolve(savePath.path);
		}
	}
}
