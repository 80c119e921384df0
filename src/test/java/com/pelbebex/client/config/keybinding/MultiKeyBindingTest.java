/*
 * Checks that a MultiKeyBinding keeps a chord of several keys. The first test edits the key list,
 * re-initialises SpeedRunOption and shows that a fresh binding with the same id reads the edited
 * list back through load(). The second test shows that matchesKey() is true only while every key
 * of the chord is in class_3675.HELD. Each test builds a new class_310 before it touches a
 * binding.
 */
package com.pelbebex.client.config.keybinding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.File;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MultiKeyBindingTest {
	/**
	 * Builds a binding whose default chord is left control then Z, with translation key "key."
	 * plus the id, so substring(4) of that key gives the id back.
	 */
	private static MultiKeyBinding binding(String id) {
		return new MultiKeyBinding(id, "key." + id, "test", GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_Z) {
			@Override
			public boolean onPress() {
				return true;
			}
		};
	}

	@Test
	void chordIsSavedAndReadBackAfterReload() {
		new class_310(new class_542(new File("run"), "Player"));
		// The nanoTime suffix gives an id no earlier run has used, so load() can only find what
		// this test saves.
		MultiKeyBinding binding = binding("chord_" + System.nanoTime());
		class_3675.class_306 mouse = class_3675.class_307.field_1672.method_1447(3);
		binding.addKey(mouse);
		// After the mouse button is added and index 0 (left control) is removed, the list is [Z,
		// mouse button 3], which is exactly the list expected after reload.
		binding.removeKey(0);
		SpeedRunOption.init();
		// This second binding starts from the defaults, so only load() can bring in the edited
		// chord.
		MultiKeyBinding reloaded = binding(binding.getTranslationKey().substring(4));
		reloaded.load();
		assertEquals(List.of(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_Z), mouse), reloaded.getKeys());
		assertFalse(reloaded.isDefault());
	}

	@Test
	void chordMatchesOnlyWhileEveryKeyIsHeld() {
		new class_310(new class_542(new File("run"), "Player"));
		MultiKeyBinding binding = binding("held");
		class_3675.HELD.add(GLFW.GLFW_KEY_Z);
		assertFalse(binding.matchesKey());
		class_3675.HELD.add(GLFW.GLFW_KEY_LEFT_CONTROL);
		assertTrue(binding.matchesKey());
		binding.removeKey(0);
		binding.removeKey(0);
		assertFalse(binding.matchesKey(), "a binding left with the unknown key never matches");
	}
}
