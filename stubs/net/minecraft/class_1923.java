package net.minecraft;

import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft's chunk position: a column of 16 by 16 blocks.
 */
public class class_1923 {
	public final int field_9181;
	public final int field_9180;

	public class_1923(int x, int z) {
		this.field_9181 = x;
		this.field_9180 = z;
	}

	public class_1923(class_2338 pos) {
		this(pos.method_10263() >> 4, pos.method_10260() >> 4);
	}

	public static long method_8331(int x, int z) {
		return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
	}

	public static int method_8325(long pos) {
		return (int) (pos & 4294967295L);
	}

	public static int method_8332(long pos) {
		return (int) (pos >>> 32 & 4294967295L);
	}

	public int method_8326() {
		return field_9181 << 4;
	}

	public int method_8328() {
		return field_9180 << 4;
	}

	public class_2338 method_8323() {
		return new class_2338(method_8326(), 0, method_8328());
	}

	public static Stream<class_1923> method_19280(class_1923 center, int radius) {
		return IntStream.rangeClosed(-radius, radius).boxed().flatMap(x -> IntStream.rangeClosed(-radius, radius).mapToObj(z -> new class_1923(center.field_9181 + x, center.field_9180 + z)));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_1923 other && field_9181 == other.field_9181 && field_9180 == other.field_9180;
	}

	@Override
	public int hashCode() {
		// Minecraft's chunk position mixes x and z with a different formula, so hash order differs
		// from the game.
		return 31 * field_9181 + field_9180;
	}
}
