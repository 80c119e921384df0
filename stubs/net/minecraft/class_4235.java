package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's sound channel: runs work on a playing sound's source. There is no sound
 * device, so work that calls OpenAL itself does nothing.
 */
public class class_4235 {
	public static class class_4236 {
		private final class_4224 source;

		class_4236(class_4224 source) {
			this.source = source;
		}

		public void method_19735(Consumer<class_4224> action) {
			try {
				// Runs now on the caller's thread, whereas Minecraft hands the work to its sound
				// thread.
				action.accept(source);
			} catch (LinkageError noOpenAl) {
			}
		}
	}
}
