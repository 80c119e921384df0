/*
 * Checks two refused connections. A user banned on the test server ends in BANNED, with BAN_INFO
 * holding the kind and the "reason:value" string split at the colon. An empty session name gives
 * FAILED_AUTH straight after connect, with no server running.
 */
package com.pelbebex.client.socket;

import static com.pelbebex.client.RankedServer.await;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbebex.client.RankedServer;

import java.io.File;

import net.minecraft.class_310;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class SocketBanTest {
	@Test
	void bannedUserIsRefused() throws Exception {
		try (RankedServer server = new RankedServer()) {
			server.control("ban", "username", "Griefer", "reason", "cheating:1700000000");
			new class_310(new class_542(new File("run"), "Griefer"));
			SocketInstance.getInstance().connect();
			// The ban is reported asynchronously, so the status is awaited here, unlike the check
			// at once in the second test.
			await(() -> SocketInstance.getInstance().getStatus() == SocketStatus.BANNED);
			assertArrayEquals(new String[] { "ban", "cheating", "1700000000" }, SocketInstance.BAN_INFO);
			SocketInstance.getInstance().close();
		}
	}

	@Test
	void noSignedInUserFailsAuthentication() {
		new class_310(new class_542(new File("run"), ""));
		SocketInstance.getInstance().connect();
		assertEquals(SocketStatus.FAILED_AUTH, SocketInstance.getInstance().getStatus());
	}
}
