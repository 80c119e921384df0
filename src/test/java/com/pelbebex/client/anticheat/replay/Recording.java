/*
 * Static helpers that the replay tests chain in order. client sets LOCAL_PLAYER from the new
 * client's own profile; start installs a RUNNING match into PelbeBexClient and starts its replay
 * tracking; run and barter drive the game tick by tick while it records; watch stops and saves the
 * recording, ends online play and loads the replay; frame and openTrades then act on playback. All
 * state sits in PelbeBexClient and the client, so start must come after client, and watch only
 * after the recording is done.
 */
package com.pelbebex.client.anticheat.replay;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.replay.ReplayTradesScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.world.WorldCreator;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.IntFunction;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3675;
import net.minecraft.class_4836;
import net.minecraft.class_542;

import org.lwjgl.glfw.GLFW;

/**
 * A running match whose recording is under way, for the replay tests.
 */
public final class Recording {
	private Recording() {
	}

	/**
	 * A game client whose player is the local ranked player.
	 */
	public static class_310 client() {
		class_310 client = new class_310(new class_542(new File("run"), "Me"));
		// The UUID is taken from the client's session profile, so LOCAL_PLAYER and the player that
		// joins the world share one UUID.
		PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of("{\"uuid\":\"" + client.method_1548().method_1677().getId() + "\",\"nickname\":\"Me\"}");
		return client;
	}

	public static OnlineMatch start(String key, OnlinePlayer... players) throws ReflectiveOperationException {
		OnlineMatch match = new OnlineMatch(MatchType.RANKED, null, List.of(players), null, Set.of(), key, 2, null, PelbeBexClient.GSON.fromJson("{}", MatchOption.class), null);
		// The current match is written into the private static ONLINE_MATCH field through
		// reflection, not through setOnlineMatch.
		Field current = PelbeBexClient.class.getDeclaredField("ONLINE_MATCH");
		current.setAccessible(true);
		current.set(null, match);
		match.setStatus(MatchStatus.RUNNING);
		// Called only after the status is RUNNING, as the last step before the match is handed
		// back.
		match.ensureReplayTracking();
		return match;
	}

	/**
	 * The recorded timelines of that type, in order.
	 */
	public static List<TimeLine<?>> of(PersonalPlayerTracker tracker, TimeLineType type) {
		// Flattens the per-tick lists in the map's iteration order and, within a tick, in list
		// order, keeping only timelines of the given type.
		return tracker.getTimeLines().values().stream().flatMap(List::stream).filter(timeLine -> timeLine.getType() == type).toList();
	}

	public static ByteBuffer bytes(TimeLine<?> timeLine) {
		// flip moves the limit to the current position and the position to 0, so the written bytes
		// can be read from the start.
		return timeLine.toBytes().flip();
	}

	/**
	 * The local player runs the match in a world of the seed, at the path's place each tick; where
	 * it was at each recorded tick.
	 */
	public static NavigableMap<Integer, class_243> run(class_310 client, OnlineMatch match, long seed, int ticks, IntFunction<class_243> path) {
		WorldCreator.getInstance().createWorld(seed);
		class_3222 player = client.method_1576().method_3760().method_14571().get(0);
		NavigableMap<Integer, class_243> recorded = new TreeMap<>();
		for (int i = 0; i < ticks; i++) {
			class_243 pos = path.apply(i);
			// The yaw grows 10 degrees each tick, e.g. 30 at tick 3, so each recorded tick has a
			// distinct rotation as well as a position.
			player.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, i * 10.0F, 0.0F);
			// The tracker's tick is read before method_1574 runs, so the position set in this step
			// is filed under the tick that step is recorded at; a tick seen twice keeps the later
			// position.
			recorded.put(match.getReplay().getPersonalPlayerTracker().getCurrentTicks(), pos);
			client.method_1574();
		}
		return recorded;
	}

	/**
	 * A piglin beside the local player takes a gold ingot from its hand and barters it away.
	 */
	public static class_4836 barter(class_310 client) {
		class_3222 player = client.method_1576().method_3760().method_14571().get(0);
		class_4836 piglin = class_1299.field_22281.method_5883(player.method_14220());
		piglin.method_5808(2.5, 65, 0.5, 0.0F, 0.0F);
		player.method_14220().method_8649(piglin);
		// Three of the field_8695 item go into the selected slot before the piglin is interacted
		// with using the main hand.
		player.field_7514.method_5447(player.field_7514.field_7545, new class_1799(class_1802.field_8695, 3));
		piglin.method_5992(player, class_1268.field_5808);
		// 125 client ticks then run so the barter plays out inside the recording.
		for (int tick = 0; tick < 125; tick++) client.method_1574();
		return piglin;
	}

	/**
	 * The match ends, its replay is saved, and it is played; returns once it is read.
	 */
	public static ReplayProcessor watch(class_310 client, OnlineMatch match) throws InterruptedException {
		// Tracking is stopped before saving, and online play is reset before playReplay, so
		// playback starts with no match running.
		match.getReplay().getPersonalPlayerTracker().stopTracking();
		ReplayManager.saveReplay(match.getReplay(), Map.of());
		PelbeBexClient.resetOnlinePlay();
		// Watched as by a user who has seen the tutorial; its own test starts it.
		ReplaySettings.setTutorialSeen(true);
		ReplayManager.playReplay(ReplayManager.getLastSavedReplay(), null);
		ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElseThrow();
		while (processor.isLoading()) Thread.sleep(10);
		return processor;
	}

	/**
	 * B is pressed, which opens the replay's trades list.
	 */
	public static ReplayTradesScreen openTrades(class_310 client) {
		// The key is marked held only for the pressMatching call and cleared right after, so later
		// input is not affected.
		class_3675.HELD.add(GLFW.GLFW_KEY_B);
		RankedKeyBindings.pressMatching(null);
		class_3675.HELD.clear();
		return assertInstanceOf(ReplayTradesScreen.class, client.field_1755);
	}

	/**
	 * A frame of one tick, after the time the server waits between steps of a replay file.
	 */
	public static void frame(class_310 client) throws InterruptedException {
		// Sleeps 30 ms, then renders one frame.
		Thread.sleep(30);
		client.method_1523(true);
	}
}
