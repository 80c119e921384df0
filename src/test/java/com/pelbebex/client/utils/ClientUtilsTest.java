/*
 * Tests ClientUtils helpers: getApiResponse against the test RankedServer for relative paths and
 * against a local HttpServer for full URLs, the number and time formatters, seed parsing, and
 * initTimer. The HttpServer counts requests so caching can be seen. Every path answers {"data":1},
 * with status 200 for /ok and 500 for any other path.
 */
package com.pelbebex.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pelbebex.client.RankedServer;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.PelbeBexClient;
import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_310;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class ClientUtilsTest {
	@Test
	void apiResponsesAreUnwrappedCachedAndNullOnFailure() throws Exception {
		AtomicInteger hits = new AtomicInteger();
		// Port 0 takes any free port, which is read back to build base.
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		http.createContext("/", exchange -> {
			hits.incrementAndGet();
			byte[] body = "{\"data\":1}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		String base = "http://localhost:" + http.getAddress().getPort();
		try (RankedServer server = new RankedServer()) {
			// A relative path goes to the ranked API, and its data is unwrapped down to the user
			// object.
			assertEquals("Steve", ClientUtils.getApiResponse("users/Steve").getAsJsonObject().get("nickname").getAsString());
			// The same instance comes back twice, so the second and third calls come from the
			// cache and hits stays at 1.
			assertSame(ClientUtils.getApiResponse(base + "/ok"), ClientUtils.getApiResponse(base + "/ok"));
			assertEquals(1, ClientUtils.getApiResponse(base + "/ok").getAsJsonObject().get("data").getAsInt(), "a full URL is not unwrapped");
			assertEquals(1, hits.get());
			// Each failing call reaches the server again and gives null: 1 + 2 = 3 hits.
			assertNull(ClientUtils.getApiResponse(base + "/fail"));
			assertNull(ClientUtils.getApiResponse(base + "/fail"));
			assertEquals(3, hits.get(), "a failure is not cached");
		} finally {
			http.stop(0);
		}
	}

	@Test
	void formatting() {
		// Three days ago prints as 72h, so hours are not rolled into days. 1999 gives 1k, so
		// thousands are cut off rather than rounded, and 999 is left as it is.
		assertEquals("72h", ClientUtils.timeToHourDurationFormat(System.currentTimeMillis() - 3 * 24 * 3_600_000L));
		assertEquals("1k", ClientUtils.getThousandFormat(1999));
		assertEquals("999", ClientUtils.getThousandFormat(999));
		// A numeric string is parsed as the seed, and any other string falls back to
		// String.hashCode.
		assertEquals(123L, ClientUtils.getSeedFromString("123"));
		assertEquals("seed".hashCode(), ClientUtils.getSeedFromString("seed"));
	}

	@Test
	void timerStartsAndTheMatchStartMovesBackByTheTimeAddition() {
		// The client is built only for what its constructor does; the reference is not kept.
		new class_310(new class_542(new File("run"), "Player"));
		OnlineMatch match = new OnlineMatch(MatchType.RANKED, null, List.of(), null, Set.of(), "key", 2, null, PelbeBexClient.GSON.fromJson("{}", MatchOption.class), null);
		match.setStatus(MatchStatus.RUNNING);
		match.setTimeAddition(2000L);
		ClientUtils.initTimer(match, "Match World", 10_000L);
		// The start time is 10 000 minus the time addition of 2000, which gives 8000.
		assertEquals(8000L, match.getStartTime());
		assertEquals("Match World", InGameTimer.getInstance().getWorldName());
	}
}
