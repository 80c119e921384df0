package net.minecraft;

/**
 * Stand-in for Minecraft's end gateway block entity: a gateway that, on first use, makes its exit
 * gateway 1024 blocks out.
 */
public class class_2643 {
	private final class_2338 pos;

	public class_2643(class_2338 pos) {
		this.pos = pos;
	}

	public void method_11422(class_3218 world) {
		world.method_8501(pos.method_10069(1024, 0, 0), class_2246.field_10613.method_9564());
	}
}
