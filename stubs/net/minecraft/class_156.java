package net.minecraft;

import java.awt.Desktop;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;

/**
 * Stand-in for Minecraft's Util: the monotonic clock and the operating system.
 */
public class class_156 {
	public static long method_658() {
		return System.nanoTime() / 1_000_000L;
	}

	public static class_158 method_668() {
		// Every other system gives field_1137; Minecraft tells macOS, Linux, Solaris and others
		// apart.
		return System.getProperty("os.name").toLowerCase().contains("win") ? class_158.field_1133 : class_158.field_1137;
	}

	public enum class_158 {
		field_1133,
		field_1137;

		/**
		 * Opens the address in the desktop's browser, where there is one.
		 */
		public void method_670(String url) {
			try {
				if (Desktop.isDesktopSupported()) Desktop.getDesktop().browse(URI.create(url));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
