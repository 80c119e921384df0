package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Minecraft's server boss bar: whether it shows, how full it is, and to whom.
 */
public class class_3213 {
	private final Set<class_3222> players = new HashSet<>();
	private boolean visible = true;
	private float percent = 1.0F;

	public void method_14091(boolean visible) {
		this.visible = visible;
	}

	public void method_5408(float percent) {
		this.percent = percent;
	}

	/**
	 * Players are only recorded here, and no boss bar packet is sent to them, unlike Minecraft.
	 */
	public void method_14088(class_3222 player) {
		players.add(player);
	}

	public void method_14089(class_3222 player) {
		players.remove(player);
	}
}
