package net.minecraft;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft's chunk section: a view of 16 blocks of height in its chunk.
 */
public class class_2826 {
	private final class_2818 chunk;
	private final int yOffset;

	class_2826(class_2818 chunk, int yOffset) {
		this.chunk = chunk;
		this.yOffset = yOffset;
	}

	public int method_12259() {
		return yOffset;
	}

	public class_2680 method_12254(int x, int y, int z) {
		return chunk.method_8320(new class_2338(chunk.method_12004().method_8326() + x, yOffset + y, chunk.method_12004().method_8328() + z));
	}

	/**
	 * Whether a block in it matches: one set there, or the ground where blocks were left unset.
	 */
	public boolean method_19523(Predicate<class_2680> predicate) {
		int set = 0;
		for (Map.Entry<class_2338, class_2680> block : chunk.blocksIn(yOffset)) {
			if (predicate.test(block.getValue())) return true;
			set++;
		}
		return set < 4096 && predicate.test(chunk.ground(yOffset));
	}

	public static boolean method_18090(class_2826 section) {
		return section == null || !section.method_19523(state -> !state.method_26215());
	}
}
