/*
 * Plays through a ranked match end to end against the test server: logs in, marks a one-player
 * match as running, changes the connected player's game mode, finishes the match and waits for the
 * anticheat report to reach the server. The try block ends the server process even if an assertion
 * fails.
 */
package com.pelbebex.client.anticheat;

import static com.pelbebex.client.RankedServer.await;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.RankedServer;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.socket.SocketInstance;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class GameplayAntiCheatReportTest {
	@Test
	void theFlagsOfTheMatchAreReportedWhenItEnds() throws Exception {
		try (RankedServer rankedServer = new RankedServer()) {
			class_310 client = new class_310(new class_542(new File("run"), "Me"));
			RankedServer.login();
			// Empty JSON objects give MatchOption and OnlineMatchResult instances with no fields
			// set from JSON.
			OnlineMatch match = new OnlineMatch(MatchType.RANKED, null, List.of(PelbeBexClient.LOCAL_PLAYER), null, Set.of(), "key", 2, null, PelbeBexClient.GSON.fromJson("{}", MatchOption.class), null);
			PelbeBexClient.setOnlineMatch(match);
			match.setStatus(MatchStatus.RUNNING);

			class_3222 player = client.startIntegratedServer().connect(new GameProfile(UUID.randomUUID(), "Me"));
			// This change is the one the expected report names: survival to creative.
			player.method_7336(class_1934.field_9220);
			match.finish(PelbeBexClient.GSON.fromJson("{}", OnlineMatchResult.class));
			await(() -> rankedServer.received("p$anticheat").size() == 1);
			// The report travels as JSON text in the event's first argument, and only its first
			// entry is checked.
			String report = rankedServer.received("p$anticheat").get(0).get(0).getAsString();
			assertEquals("GAMEMODE_SWITCH gamemode survival->creative", JsonParser.parseString(report).getAsJsonArray().get(0).getAsString());
			SocketInstance.getInstance().close();
		}
	}
}
