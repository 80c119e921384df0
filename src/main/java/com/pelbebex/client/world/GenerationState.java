/*
 * Saved level state holding a single flag that starts false and changes only through setGenerated.
 */
package com.pelbebex.client.world;

import net.minecraft.class_18;

/**
 * Whether the level's one-time extra generation has been done.
 */
public class GenerationState extends class_18 {
	private boolean generated;

	public boolean isGenerated() {
		return generated;
	}

	public void setGenerated(boolean generated) {
		this.generated = generated;
	}
}
