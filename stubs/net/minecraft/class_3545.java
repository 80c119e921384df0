package net.minecraft;

/**
 * Stand-in for Minecraft's pair.
 */
public class class_3545<A, B> {
	private final A left;
	private final B right;

	public class_3545(A left, B right) {
		this.left = left;
		this.right = right;
	}

	public A method_15442() {
		return left;
	}

	public B method_15441() {
		return right;
	}
}
