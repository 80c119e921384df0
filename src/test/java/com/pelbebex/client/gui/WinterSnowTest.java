/*
 * Checks the winter theme's snow: flakes on a hovered button, the swapped widget texture, and the
 * number of flakes on the transition overlay. start() turns WINTER_THEME on and sets the DEFAULT
 * transition type once for all tests. Every count reads the shapes recorded by
 * class_289.method_1348() and keeps only those in format class_290.field_20887 as flakes. Each
 * test sets its own screen before it draws.
 */
package com.pelbebex.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.Screens;
import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.File;

import net.minecraft.class_1060;
import net.minecraft.class_2561;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import net.minecraft.class_542;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WinterSnowTest {
	/**
	 * Shared by every test and created once in start().
	 */
	private static class_310 client;

	@BeforeAll
	static void start() {
		client = new class_310(new class_542(new File("run"), "Alex"));
		SpeedRunOption.setOption(RankedOptions.WINTER_THEME, true);
		SpeedRunOption.setOption(RankedOptions.TRANSITION_SCREEN_TYPE, RankedOptions.TransitionType.DEFAULT);
	}

	/**
	 * Renders the button with the mouse there and counts the flake vertices drawn.
	 */
	private static int flakeVertices(class_339 button, int mouseX, int mouseY) {
		// Clearing first means the sum counts only what this one render adds.
		class_289.method_1348().drawn.clear();
		button.method_25394(new class_4587(), mouseX, mouseY, 0f);
		// Flakes are counted here as vertices, and the transition test divides by 4, so one flake
		// is four vertices.
		return class_289.method_1348().drawn.stream().filter(shape -> shape.format() == class_290.field_20887).mapToInt(shape -> shape.vertices().size()).sum();
	}

	@Test
	void hoveringStartsFlakesThatStopTwoSecondsAfterTheMouseLeaves() throws Exception {
		client.method_1507(new class_442());
		class_4185 button = new class_4185(20, 20, 200, 20, class_2561.method_30163("Play"), pressed -> {});
		// The pointer at 0,0 is outside the button at 20,20 with size 200 by 20, so nothing falls
		// yet.
		assertEquals(0, flakeVertices(button, 0, 0));
		// Hovering starts the flakes; their count is checked only after two seconds have passed.
		flakeVertices(button, 30, 30);
		Thread.sleep(2000);
		// The 40 vertices are 10 flakes of 4 vertices each, one flake per 20 pixels of the
		// 200-wide button.
		assertEquals(4 * 10, flakeVertices(button, 30, 30), "one flake per 20 wide");
		// Moving the pointer off keeps the flakes that are already falling.
		assertEquals(4 * 10, flakeVertices(button, 0, 0), "falls under way finish");
		// After 2.1 more seconds, which is past the two-second stop, no flake is left.
		Thread.sleep(2100);
		assertEquals(0, flakeVertices(button, 0, 0));
	}

	@Test
	void theMouseOverAButtonBringsItsFlakesInANormalFrame() throws Exception {
		client.method_1507(new class_442());
		class_339 button = Screens.widget("Ranked");
		double scale = client.method_22683().method_4495();
		// Pointer positions are sent in window pixels, so the button's GUI corner plus one is
		// multiplied by the method_4495 scale to land just inside the button.
		client.field_1729.method_1600(0L, (button.field_22760 + 1) * scale, (button.field_22761 + 1) * scale);
		int flakes = 0;
		// Draws up to 400 frames 50 ms apart, about 20 seconds, and stops as soon as any flake
		// vertex appears.
		for (int frame = 0; frame < 400 && flakes == 0; frame++) {
			Thread.sleep(50);
			client.method_1523(false);
			flakes = class_289.method_1348().drawn.stream().filter(shape -> shape.format() == class_290.field_20887).mapToInt(shape -> shape.vertices().size()).sum();
		}
		// Puts the pointer back at the origin so later tests start without a hover.
		client.field_1729.method_1600(0L, 0.0, 0.0);
		assertTrue(flakes > 0, "flakes fall from the hovered button");
	}

	@Test
	void widgetTextureIsSwappedOnlyInTheWinterMenu() {
		class_1060 textures = client.method_1531();
		client.method_1507(new class_442());
		client.method_1523(false);
		// With the class_442 screen open, the last texture bound is the winter sheet; with no
		// screen, binding field_22757 leaves that texture in place.
		assertEquals("pelbebex:textures/gui/winter_widgets.png", textures.bound.toString());
		client.method_1507(null);
		textures.method_22813(class_339.field_22757);
		assertSame(class_339.field_22757, textures.bound);
	}

	@Test
	void transitionSnowDrawsOneFlakePer2400PixelsOfScreen() throws Exception {
		// The screen is cleared first so only the overlay draws.
		client.method_1507(null);
		RankedTransitionOverlay overlay = new RankedTransitionOverlay(transition -> {}, false);
		client.method_18502(overlay);
		overlay.fadeIn();
		int flakes = 0;
		for (int frame = 0; frame < 50 && flakes == 0; frame++) {
			Thread.sleep(20);
			client.method_1523(false);
			flakes = class_289.method_1348().drawn.stream().filter(shape -> shape.format() == class_290.field_20887).mapToInt(shape -> shape.vertices().size() / 4).sum();
		}
		client.method_18502(null);
		// Expected flakes are the product of the two method_22683 sizes divided by 2400, never
		// fewer than 24: 320 by 240 gives 76800 / 2400 = 32.
		assertEquals(Math.max(24, client.method_22683().method_4486() * client.method_22683().method_4502() / 2400), flakes);
	}
}
