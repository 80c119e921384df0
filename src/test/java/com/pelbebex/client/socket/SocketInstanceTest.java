/*
 * Runs SocketInstance against a local RankedServer in a fixed order, on one static client logged
 * in as the session user. It covers the login data, the single resend of an unacknowledged packet,
 * news banners, pushes for replay verification and mod updates, the flags sent on completion, and
 * the screen shown after a kick. Later tests rely on the logged-in socket left by earlier ones,
 * and the last one ends with the server kicking the user, so it has to run last.
 */
package com.pelbebex.client.socket;

import static com.pelbebex.client.RankedServer.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.RankedServer;
import com.pelbebex.client.Screens;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.screen.ModUpdateScreen;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.match.EmptyRankedScreen;
import com.pelbebex.client.gui.widget.BannerCardWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3545;
import net.minecraft.class_542;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SocketInstanceTest {
	private static RankedServer server;
	private static class_310 client;

	@BeforeAll
	static void start() throws Exception {
		server = new RankedServer();
		client = new class_310(new class_542(new File("run"), "Steve"));
		RankedServer.login();
	}

	@AfterAll
	static void stop() {
		SocketInstance.getInstance().close();
		server.close();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, class_3545<Long, SocketEvent>> queue() {
		try {
			Field field = SocketInstance.class.getDeclaredField("queuedPackets");
			field.setAccessible(true);
			return (Map<String, class_3545<Long, SocketEvent>>) field.get(SocketInstance.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	@Order(1)
	void helloLogsInTheSessionUser() throws Exception {
		assertEquals("Steve", PelbeBexClient.LOCAL_PLAYER.getNickname());
		assertNotNull(PelbeBexClient.PLAYER_PERMISSION);
		assertNotNull(PelbeBexClient.PLAYER_CONNECTIONS);
		assertNotNull(PelbeBexClient.MATCH_ARGUMENT);
		assertEquals(32, PelbeBexClient.LOCAL_REPLAY_SIGNED_KEY.length());
		await(() -> server.received("r").size() == 1);
	}

	@Test
	@Order(2)
	void unacknowledgedPacketIsResentOnce() throws Exception {
		// The server holds back one acknowledgement, so after both pings only the first stays in
		// queuedPackets, keyed by its code.
		server.control("hold-acks", "count", 1);
		SocketInstance.getInstance().emit("p$ping", "first");
		await(() -> server.received("p$ping").size() == 1);
		SocketInstance.getInstance().emit("p$ping", "second");
		await(() -> queue().size() == 1);
		String code = queue().keySet().iterator().next();
		// Moves the entry's Long back by 10 000, so sendPendingPackets treats it as overdue
		// without the test having to wait.
		queue().computeIfPresent(code, (key, entry) -> new class_3545<>(entry.method_15442() - 10_000, entry.method_15441()));
		SocketInstance.getInstance().sendPendingPackets();
		await(() -> server.received("p$ping").size() == 3);
		// The resend is the third ping the server sees, and it carries the original argument plus
		// the queue code. After it is acknowledged the queue is empty, so it is sent only once.
		assertEquals("[\"first\",\"" + code + "\"]", server.received("p$ping").get(2).toString());
		assertEquals(0, queue().size());
	}

	/**
	 * Ticks the home screen for up to 20 s until it shows the banner with that text.
	 */
	private static void awaitBanner(String text) throws InterruptedException {
		// Renders up to 400 frames, 50 ms apart (about 20 s), until a banner with the text
		// appears. It then requires that banner to be the only one, which is how the replacement
		// of the earlier banner is checked.
		for (int frame = 0; frame < 400 && Screens.widgets().stream().noneMatch(widget -> widget instanceof BannerCardWidget && widget.method_25369().getString().equals(text)); frame++) {
			Thread.sleep(50);
			client.method_1523(true);
		}
		assertEquals(List.of(text), Screens.widgets().stream().filter(BannerCardWidget.class::isInstance).map(widget -> widget.method_25369().getString()).toList());
	}

	@Test
	@Order(3)
	void newsBannerShowsOnTheHomeScreenUntilANewOneReplacesIt() throws Exception {
		client.method_1507(new RankedMainScreen(null, false));
		server.emit("p$refresh", "{\"text\":\"Season one\",\"url\":\"https://example.invalid/one\"}", "{}");
		awaitBanner("Season one");
		server.emit("p$refresh", "{\"text\":\"Season two\",\"url\":\"https://example.invalid/two\"}", "{}");
		awaitBanner("Season two");
	}

	@Test
	@Order(4)
	void serverPushesReachTheClient() throws Exception {
		// Only the first verdict counts: true sets VERIFICATION_LEVEL to 1 and the later false is
		// ignored. Waiting for the p$p packet to come back orders the check after the false
		// verdict.
		server.emit("p$rep_verify", true);
		await(() -> ReplayProcessor.VERIFICATION_LEVEL == 1);
		server.emit("p$rep_verify", false);
		server.emit("p$p");
		await(() -> server.received("p$p").size() == 1);
		assertEquals(1, ReplayProcessor.VERIFICATION_LEVEL, "only the first verdict counts");

		// An update push with 0.9.0 leaves the open screen as it is. 2.0.0 opens ModUpdateScreen
		// and marks the socket OUTDATED. A later 0.9.0 push closes that screen again.
		client.method_1507(new RankedMainScreen(null, false));
		server.emit("update", "0.9.0", "https://example.invalid/old");
		server.emit("p$p");
		await(() -> server.received("p$p").size() == 2);
		client.method_1523(false);
		assertInstanceOf(RankedMainScreen.class, client.field_1755, "no update needed keeps the open screen");
		server.emit("update", "2.0.0", "https://example.invalid/new");
		await(() -> client.field_1755 instanceof ModUpdateScreen);
		assertEquals(SocketStatus.OUTDATED, SocketInstance.getInstance().getStatus());
		assertEquals("2.0.0", ((ModUpdateScreen) client.field_1755).getVersion());
		server.emit("update", "0.9.0", "https://example.invalid/old");
		await(() -> client.field_1755 == null);
	}

	@Test
	@Order(5)
	void completionIsReportedWithItsFlags() throws Exception {
		// Installs a class_746 with one class_1802.field_22020 item in slot 0 and field_7520 set
		// to 60. The flags are the second argument of p$complete, and with this player state bits
		// 1 to 3 are set and bit 0 is clear.
		client.field_1724 = new class_746();
		client.field_1724.field_7514.field_7547.set(0, new class_1799(class_1802.field_22020, 1));
		client.field_1724.field_7520 = 60;
		OnlineMatch match = new OnlineMatch(MatchType.RANKED, null, List.of(PelbeBexClient.LOCAL_PLAYER), null, Set.of(), "key", 2, null, PelbeBexClient.GSON.fromJson("{}", MatchOption.class), null);
		match.onComplete();
		await(() -> server.received("p$complete").size() == 1);
		assertEquals(0b1110, server.received("p$complete").get(0).get(1).getAsInt(), "level 60, no armor, netherite");
		assertTrue(match.getLocalData().hasCompleted());
		client.method_1523(false);
	}

	@Test
	@Order(6)
	void serverDisconnectReturnsToTheRankedMainScreen() throws Exception {
		// Starts from EmptyRankedScreen, so the switch to RankedMainScreen after the kick can be
		// seen.
		client.method_1507(new EmptyRankedScreen());
		server.control("kick", "username", "Steve");
		await(() -> client.field_1755 instanceof RankedMainScreen);
		assertEquals(SocketStatus.DISCONNECTED, SocketInstance.getInstance().getStatus());
		assertEquals("Lost the connection to the ranked server.", client.field_1705.method_1743().messages.get(0).getString());
	}
}
