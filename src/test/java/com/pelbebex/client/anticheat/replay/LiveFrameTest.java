/*
 * Sends replay frames through a local RankedServer in both directions over socket.io. A second
 * socket, "Them", connects with its own username, takes its key from the fourth argument of
 * "hello", and queues every LIVE_FRAME_EVENT payload it receives. Recording.start then puts the
 * local player and Them into one running match. Them sends a sealed stats frame that must land in
 * its opponent tracker; the local tracker then ticks once, and its frame, decoded with Them's key,
 * must name the local UUID and carry a PLAYER_STATS timeline. The finally closes the client's
 * socket even when an assertion fails.
 */
package com.pelbebex.client.anticheat.replay;

import static com.pelbebex.client.RankedServer.await;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.RankedServer;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerStatsTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_310;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class LiveFrameTest {
	@Test
	void framesGoThroughTheServerBothWays() throws Exception {
		try (RankedServer server = new RankedServer()) {
			new class_310(new class_542(new File("run"), "Me"));
			RankedServer.login();

			CompletableFuture<String> theirKey = new CompletableFuture<>();
			BlockingQueue<byte[]> theirFrames = new LinkedBlockingQueue<>();
			// The socket is restricted to the websocket transport, and its auth carries the
			// username Them.
			Socket them = IO.socket(URI.create(PelbeBexClient.getServerUrl("ws")), IO.Options.builder().setTransports(new String[]{"websocket"}).setAuth(Map.of("username", "Them")).build());
			them.on("hello", args -> theirKey.complete((String) args[3]));
			them.on(PersonalPlayerTracker.LIVE_FRAME_EVENT, args -> theirFrames.add((byte[]) args[0]));
			them.connect();
			// A name-based UUID from the UTF-8 bytes; the same value goes into the match's player
			// JSON and into sealFrame, so the frame is matched to the opponent tracker.
			UUID theirUuid = UUID.nameUUIDFromBytes("OfflinePlayer:Them".getBytes(StandardCharsets.UTF_8));
			OnlineMatch match = Recording.start(PelbeBexClient.LOCAL_REPLAY_SIGNED_KEY, PelbeBexClient.LOCAL_PLAYER,
					OnlinePlayer.of("{\"uuid\":\"" + theirUuid + "\",\"nickname\":\"Them\"}"));

			// A stats timeline with health 7 written for tick 5; the await and the assertion below
			// read tick 5 and health 7 back.
			byte[] stats = TimeLineType.write(5, PlayerStatsTimeLine.PlayerStatsTimeLineFactory.INSTANCE.getBuilder().setHealth(7).build());
			// theirKey.get blocks up to 10 s until the hello event has delivered the key.
			them.emit(PersonalPlayerTracker.LIVE_FRAME_EVENT, ReplayManager.sealFrame(theirKey.get(10, TimeUnit.SECONDS), theirUuid, stats), "abcd");
			OpponentPlayerTracker opponent = match.getReplay().getOpponentPlayerTracker(theirUuid).orElseThrow();
			// The frame travels through the server on another thread, so the tracker is polled
			// until tick 5 appears.
			await(() -> opponent.getTimeLines(5).isPresent());
			assertEquals(7, opponent.getReplayPlayerTracker().getStateAt(5).getHealth());

			PersonalPlayerTracker tracker = match.getReplay().getPersonalPlayerTracker();
			tracker.addTimeLine(PlayerStatsTimeLine.PlayerStatsTimeLineFactory.INSTANCE.getBuilder().setHealth(3).build());
			tracker.tickTracker();
			// poll waits up to 10 s and returns null if no frame came.
			ByteBuffer mine = ReplayManager.decodeByteBuffer(theirKey.get(), theirFrames.poll(10, TimeUnit.SECONDS), true);
			// Java evaluates the two getLong calls left to right, so the first long read is the
			// most significant half of the UUID; the timelines follow it in the buffer.
			assertEquals(PelbeBexClient.LOCAL_PLAYER.getUUID(), new UUID(mine.getLong(), mine.getLong()));
			TimeLineType.read(mine, (timeLine, tick) -> assertEquals(TimeLineType.PLAYER_STATS, timeLine.getType()));
			them.close();
		} finally {
			SocketInstance.getInstance().close();
		}
	}
}
