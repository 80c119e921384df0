/*
 * Exercises the input hooks on one client logged in to the local server. The first test rebinds a
 * multi-key binding through its screen and fires the chord while chat is open. The second checks
 * AFK detection from keyboard, mouse button and scroll input during a running match.
 */
package com.pelbebex.client.mixin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.RankedServer;
import com.pelbebex.client.Screens;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.screen.keybinding.KeyBindingScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;

import java.io.File;
import java.util.List;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_542;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class InputHooksTest {
	private static RankedServer server;
	private static class_310 client;

	@BeforeAll
	static void start() throws Exception {
		server = new RankedServer();
		client = new class_310(new class_542(new File("run"), "Lou"));
		RankedServer.login();
	}

	@AfterAll
	static void stop() {
		SocketInstance.getInstance().close();
		server.close();
	}

	private static void key(int key, int action) {
		// Always sends on handle 0L; the AFK test uses 1L once, for an event that must not count.
		client.field_1774.method_1466(0L, key, 0, action, 0);
	}

	private static void ticks(int count) {
		// Ticks without rendering, at 20 ticks per game second, so 5990 ticks is just under five
		// minutes.
		for (int i = 0; i < count; i++) client.method_1574();
	}

	@Test
	void reboundKeyIsSavedAndItsChordFires() {
		MultiKeyBinding binding = RankedKeyBindings.PRIVATE_CHAT_TOGGLE;
		client.method_1507(new KeyBindingScreen(null));
		// Clicks the binding's button by its current key label, then presses and releases P.
		Screens.click("key.keyboard." + GLFW.GLFW_KEY_LEFT_ALT);
		key(GLFW.GLFW_KEY_P, GLFW.GLFW_PRESS);
		key(GLFW.GLFW_KEY_P, GLFW.GLFW_RELEASE);
		// Reloading from disk proves the new keys were saved, not just held in memory.
		binding.load();
		assertEquals(List.of(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_LEFT_CONTROL), class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_P)), binding.getKeys());
		client.method_1507(new class_408(""));
		client.field_1759 = true;
		key(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_PRESS);
		key(GLFW.GLFW_KEY_P, GLFW.GLFW_PRESS);
		// The chord must fire on P's press while control is held, with the chat screen open.
		assertTrue(PelbeBexClient.PRIVATE_CHAT_MODE);
		key(GLFW.GLFW_KEY_P, GLFW.GLFW_RELEASE);
		key(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_RELEASE);
		client.method_1507(new KeyBindingScreen(null));
		// Reset returns the binding to its default, so other tests see it unchanged.
		Screens.click("Reset");
		assertTrue(binding.isDefault());
	}

	@Test
	void afkIsReportedOnlyAfterFiveMinutesWithoutInputOnTheGameWindow() throws Exception {
		client.method_1507(null);
		OnlineMatch match = new OnlineMatch(MatchType.CASUAL, null, List.of(PelbeBexClient.LOCAL_PLAYER, OnlinePlayer.BOT_PLAYER), null, Set.of(), "key", 2, null, PelbeBexClient.GSON.fromJson("{}", MatchOption.class), null);
		match.setStatus(MatchStatus.RUNNING);
		PelbeBexClient.setOnlineMatch(match);
		// Every 5990 ticks a counted input arrives: a key, then a mouse button, then a scroll.
		// Each one resets the idle count just short of 6000 ticks, which is 5 minutes at 20 per
		// second.
		ticks(5990);
		key(GLFW.GLFW_KEY_W, GLFW.GLFW_PRESS);
		ticks(5990);
		client.field_1729.method_1601(0L, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_PRESS, 0);
		ticks(5990);
		client.field_1729.method_1598(0L, 0.0, -1.0);
		ticks(5990);
		// This key event goes to handle 1L and must not reset the count; 5990 ticks have passed
		// since the scroll.
		client.field_1774.method_1466(1L, GLFW.GLFW_KEY_W, 0, GLFW.GLFW_PRESS, 0);
		// The wait gives an early AFK report time to reach the server before checking that none
		// arrived.
		Thread.sleep(500);
		assertTrue(server.received("p$afk").isEmpty());
		// Ten more ticks make 6000 since the scroll, so exactly one AFK report must follow.
		ticks(10);
		RankedServer.await(() -> server.received("p$afk").size() == 1);
	}
}
