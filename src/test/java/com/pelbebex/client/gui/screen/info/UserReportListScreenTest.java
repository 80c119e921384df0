/*
 * Walks one report through the report screen. A stored recent-match sample is loaded, the form's
 * rules on reason and text are checked, and the report is sent exactly once. Then the reported
 * player must be muted and the sample file emptied.
 */
package com.pelbebex.client.gui.screen.info;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.RankedServer;
import com.pelbebex.client.Screens;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.socket.SocketInstance;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4286;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class UserReportListScreenTest {
	@Test
	void reportNeedsOneReasonAndTextForHackingAndIsSentOnce() throws Exception {
		try (RankedServer server = new RankedServer()) {
			class_310 client = new class_310(new class_542(new File("run"), "Rae"));
			// Samples live under GLOBAL_PATH/reports, in a file named after Rae's offline UUID
			// without dashes; the UUID is derived from "OfflinePlayer:" plus the name.
			Path samples = PelbeBexClient.GLOBAL_PATH.resolve("reports").resolve(UUID.nameUUIDFromBytes("OfflinePlayer:Rae".getBytes(StandardCharsets.UTF_8)).toString().replace("-", "") + ".json");
			Files.createDirectories(samples.getParent());
			// Writes one sample: match 7 against Kim.
			Files.writeString(samples, "[{\"matchId\":7,\"player\":{\"uuid\":\"22222222222222222222222222222222\",\"nickname\":\"Kim\"}}]");
			SocketInstance.getInstance().connect();
			// The samples are read after the socket connects, so the screen opens only once one
			// has been loaded.
			RankedServer.await(() -> !PelbeBexClient.REPORT_SAMPLES.isEmpty());
			UUID kim = PelbeBexClient.REPORT_SAMPLES.peek().getPlayer().getUUID();
			client.method_1507(new UserReportListScreen(null));
			Screens.click("Report");
			class_339 submit = Screens.widget("Report");
			// Submit stays disabled until a reason is chosen.
			assertFalse(submit.field_22763, "no reason");
			Screens.click("Hacking");
			Screens.click("Toxic Chat");
			// Choosing Toxic Chat after Hacking clears Hacking, so only one reason is selected at
			// a time.
			assertFalse(((class_4286) Screens.widget("Hacking")).method_20372(), "one reason at a time");
			assertTrue(Screens.widget("Report").field_22763);
			// Hacking alone is selected again, and it needs text before Report enables.
			Screens.click("Hacking");
			assertFalse(Screens.widget("Report").field_22763, "hacking needs text");
			// Focuses the first text field so the typed characters go into it.
			Screens.click(Screens.widgets().stream().filter(widget -> widget instanceof class_342).findFirst().orElseThrow());
			for (char c : "flies".toCharArray()) client.field_1755.method_25400(c, 0);
			Screens.click("Report");
			// Submitting closes the screen.
			assertNull(client.field_1755);
			RankedServer.await(() -> server.received("p$report").size() == 1);
			// The payload must begin with the sample's match id 7 and the typed text; the rest of
			// it is not checked.
			assertTrue(server.received("p$report").get(0).toString().startsWith("[7,2,\"flies\",false,"));
			assertTrue(PlayerMuteManager.isMuted(kim));
			// The reported sample is removed from the file, leaving "[]", which is 2 characters
			// long.
			RankedServer.await(() -> samples.toFile().length() == "[]".length());
			client.method_1507(new UserReportListScreen(null));
			client.method_1523(false);
			assertTrue(client.field_1772.drawn.contains("No recent matches to report :/"));
			// The short wait gives any duplicate send time to arrive before the count is checked
			// again.
			Thread.sleep(200);
			assertEquals(1, server.received("p$report").size());
			SocketInstance.getInstance().close();
		}
	}
}
