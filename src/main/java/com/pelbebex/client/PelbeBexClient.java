/*
 * Entry point and shared state of the client mod. onInitializeClient creates the mod folder under
 * the game directory and loads the ranked key bindings. The rest of the mod reads and writes the
 * static fields here as global state; the nullable match, queue, race and replay processor are
 * reached only through Optional getters and plain setters. runningSchedule is the periodic driver:
 * it keeps the socket connected and hands finished runs to the match or race. getReplayProcessor
 * ties playback to the race: a processor set explicitly wins, otherwise the current race's is
 * used.
 */
package com.pelbebex.client;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.Gson;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.info.BannerInfo;
import com.pelbebex.client.info.match.EventMode;
import com.pelbebex.client.info.match.online.MatchArgument;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerConnections;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.info.player.ReportSample;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.socket.SocketStatus;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class PelbeBexClient implements ClientModInitializer {
	public static final String MOD_ID = "pelbebex";
	public static final Logger LOGGER = LogManager.getLogger("PelbeBex");
	public static final Gson GSON = new Gson();
	/**
	 * Resolved while the class initializes, so if no mod with MOD_ID is loaded, orElseThrow fails
	 * the class's initialization and every static field with it.
	 */
	public static final ModContainer MOD_CONTAINER = FabricLoader.getInstance().getModContainer(MOD_ID).orElseThrow();
	public static final Path GLOBAL_PATH = FabricLoader.getInstance().getGameDir().resolve(MOD_ID);
	public static final File TEMP_REPLAY_FILE = GLOBAL_PATH.resolve("temp_replay.bin").toFile();
	/**
	 * Daemon threads named PelbeBex-0, PelbeBex-1 and so on, so background work such as the
	 * reading in ReplayProcessor.ofReplayFile does not keep the JVM alive at exit; idle threads of
	 * a cached pool are reused.
	 */
	public static final ExecutorService THREAD_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat("PelbeBex-%d").setDaemon(true).build());
	/**
	 * A concurrent queue, so samples can be added and drained from different threads without
	 * locking.
	 */
	public static final Queue<ReportSample> REPORT_SAMPLES = new ConcurrentLinkedQueue<>();

	public static OnlinePlayer LOCAL_PLAYER = null;
	public static PlayerConnections PLAYER_CONNECTIONS = null;
	public static PlayerPermission PLAYER_PERMISSION = null;
	public static String LOCAL_REPLAY_SIGNED_KEY = null;
	public static MatchArgument MATCH_ARGUMENT = null;
	public static BannerInfo BANNER_INFO = null;
	public static EventMode CURRENT_EVENT = null;
	public static boolean AVAILABLE_TELEPORT = true;
	public static boolean PRIVATE_CHAT_MODE = false;

	@Nullable private static OnlineMatch ONLINE_MATCH = null;
	@Nullable private static OnlineQueue CURRENT_QUEUE = null;
	@Nullable private static WeeklyRace CURRENT_RACE = null;
	@Nullable private static ReplayProcessor REPLAY_PROCESSOR = null;

	/**
	 * The ranked server's address: the system property pelbebex.server or the environment variable
	 * PELBEBEX_SERVER, as host:port.
	 */
	public static String getServerUrl(String scheme) {
		String server = System.getProperty("pelbebex.server", System.getenv().getOrDefault("PELBEBEX_SERVER", "localhost:3000"));
		return scheme + "://" + server;
	}

	public static Optional<OnlineMatch> getOnlineMatch() {
		return Optional.ofNullable(ONLINE_MATCH);
	}

	public static void setOnlineMatch(@Nullable OnlineMatch match) {
		ONLINE_MATCH = match;
	}

	public static Optional<OnlineQueue> getCurrentQueue() {
		return Optional.ofNullable(CURRENT_QUEUE);
	}

	public static void setCurrentQueue(@Nullable OnlineQueue queue) {
		CURRENT_QUEUE = queue;
	}

	public static Optional<WeeklyRace> getCurrentRace() {
		return Optional.ofNullable(CURRENT_RACE);
	}

	public static void setCurrentRace(@Nullable WeeklyRace race) {
		CURRENT_RACE = race;
	}

	/**
	 * The replay being played back, if any: a replay watched or spectated, else the ghosts of the
	 * race in play.
	 */
	public static Optional<ReplayProcessor> getReplayProcessor() {
		// The lambda runs only when no processor was set, so a set processor always hides the
		// race's ghosts; setReplayProcessor(null) brings them back.
		return Optional.ofNullable(REPLAY_PROCESSOR).or(() -> getCurrentRace().map(WeeklyRace::getReplayProcessor));
	}

	public static void setReplayProcessor(@Nullable ReplayProcessor processor) {
		REPLAY_PROCESSOR = processor;
	}

	/**
	 * The recording under way, if any.
	 */
	public static Optional<PersonalPlayerTracker> getCurrentReplayTracker() {
		// Empty both without a match and while the tracker's active type is NONE.
		return getOnlineMatch().map(match -> match.getReplay().getPersonalPlayerTracker()).filter(tracker -> tracker.getActiveType() != PersonalPlayerTracker.ActiveType.NONE);
	}

	/**
	 * Drops the match and race in play, as after a disconnection or a fresh login.
	 */
	public static void resetOnlinePlay() {
		// The queue and an explicitly set replay processor are left as they are.
		ONLINE_MATCH = null;
		CURRENT_RACE = null;
	}

	/**
	 * Runs every 3 seconds: connects to the ranked server when no connection was tried yet, shows
	 * a pending update screen once it can be shown, and reports the match or race run once its
	 * timer has completed.
	 */
	public static void runningSchedule() {
		SocketInstance socket = SocketInstance.getInstance();
		// A connection is started only from NONE, so a socket in any other state is left to
		// itself.
		if (socket.getStatus() == SocketStatus.NONE) socket.connect();
		socket.openUpdateScreen();
		// A run is handed to onComplete only when the match is RUNNING, the local data does not
		// yet show completion and the in-game timer reports completed.
		getOnlineMatch().filter(match -> match.getStatus() == MatchStatus.RUNNING && !match.getLocalData().hasCompleted() && InGameTimer.getInstance().isCompleted()).ifPresent(OnlineMatch::onComplete);
		getCurrentRace().ifPresent(WeeklyRace::checkComplete);
	}

	@Override
	public void onInitializeClient() {
		try {
			// Created before the key bindings load, as files such as TEMP_REPLAY_FILE and the
			// replays folder live under it; a failure stops initialization with an
			// UncheckedIOException.
			Files.createDirectories(GLOBAL_PATH);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (MultiKeyBinding keyBinding : RankedKeyBindings.REGISTERED) keyBinding.load();
		LOGGER.info("Initialized PelbeBex " + MOD_CONTAINER.getMetadata().getVersion().getFriendlyString());
	}
}
