package net.minecraft;

/**
 * Stand-in for Minecraft's block breaking info: how far a block is broken.
 */
public class class_3191 implements Comparable<class_3191> {
	private int stage;

	@Override
	public int compareTo(class_3191 other) {
		return Integer.compare(stage, other.stage);
	}
}
