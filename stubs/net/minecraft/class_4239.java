package net.minecraft;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for Minecraft's file name helper.
 */
public class class_4239 {
	/**
	 * The name, with " (n)" added while a file of that name is there.
	 */
	public static String method_19773(Path path, String name, String extension) {
		// The name is used as given; Minecraft first replaces characters that file names can't
		// hold.
		String unique = name;
		for (int i = 1; Files.exists(path.resolve(unique + extension)); i++) unique = name + " (" + i + ")";
		return unique;
	}
}
