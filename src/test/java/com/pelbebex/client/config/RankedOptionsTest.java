/*
 * Checks that ranked options are written to the SpeedRunOption store and read back, and how the
 * queue flag is packed. The first test sets values of several kinds, including a pair, a null and
 * a filter built from bit flags, then calls init so the store reloads before each value is read.
 * The second sets eight queue preferences and compares the packed flag with one fixed bit pattern.
 */
package com.pelbebex.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbebex.client.gui.LiveMatchHud;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.online.QueueType;
import com.pelbebex.client.info.player.StreamPlatform;
import com.pelbebex.client.utils.EasyBitFlag;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.File;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_3545;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class RankedOptionsTest {
	@Test
	void optionsAreReadBackAfterTheStoreReloads() {
		// A client is built first, with run as its directory, before any option is set.
		new class_310(new class_542(new File("run"), "Player"));
		UUID ghost = UUID.randomUUID();
		SpeedRunOption.setOption(RankedOptions.INFO_GUI_SCALE, 1.5f);
		SpeedRunOption.setOption(RankedOptions.TOGGLE_INFO_GUI, false);
		SpeedRunOption.setOption(RankedOptions.TRANSITION_SCREEN_TYPE, RankedOptions.TransitionType.OFF);
		// The pair holds 3 and a random UUID; only the UUID is checked after the reload.
		SpeedRunOption.setOption(RankedOptions.LAST_SELECT_RACE_GHOST, new class_3545<>(3, ghost));
		// A null value must survive the reload as null.
		SpeedRunOption.setOption(RankedOptions.LAST_CONTROLLER_SIZE, null);
		// Flags 5 are turned into a filter and must come back as 5 through toFlags.
		SpeedRunOption.setOption(RankedOptions.SHOW_HUD_PROGRESS, LiveMatchHud.ProgressFilter.fromFlags(new EasyBitFlag(5)));
		// init reloads the store, so the reads below come from what was written rather than from
		// values set in memory.
		SpeedRunOption.init();
		assertEquals(1.5f, SpeedRunOption.getOption(RankedOptions.INFO_GUI_SCALE));
		assertEquals(false, SpeedRunOption.getOption(RankedOptions.TOGGLE_INFO_GUI));
		assertEquals(RankedOptions.TransitionType.OFF, SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE));
		assertEquals(ghost, SpeedRunOption.getOption(RankedOptions.LAST_SELECT_RACE_GHOST).method_15441());
		assertEquals(null, SpeedRunOption.getOption(RankedOptions.LAST_CONTROLLER_SIZE));
		assertEquals(5, SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PROGRESS).toFlags());
	}

	@Test
	void queueFlagPacksThePreferences() {
		new class_310(new class_542(new File("run"), "Player"));
		SpeedRunOption.setOption(RankedOptions.FILTER_CHAT, true);
		SpeedRunOption.setOption(RankedOptions.MATCH_LIVE_CHAT_AVAILABLE, false);
		SpeedRunOption.setOption(RankedOptions.UNLIMITED_CASUAL_QUEUE, false);
		SpeedRunOption.setOption(RankedOptions.MATCH_QUEUE_TYPE, QueueType.FAST);
		SpeedRunOption.setOption(RankedOptions.PUBLIC_STREAM_PLATFORM, StreamPlatform.YOUTUBE);
		SpeedRunOption.setOption(RankedOptions.BEGINNER_MODE_CASUAL, false);
		SpeedRunOption.setOption(RankedOptions.BOT_QUEUE_CASUAL, true);
		SpeedRunOption.setOption(RankedOptions.BOT_QUEUE_CASUAL_LEVEL, BotDifficulty.HARD);
		// The expected value is compared as a whole, so changing any of the eight settings above,
		// or the bit each one uses, changes it.
		assertEquals(0b1010_0101_0101, RankedOptions.getQueueFlag().getFlagValue());
	}
}
