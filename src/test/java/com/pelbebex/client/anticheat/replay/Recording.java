package com.pelbebex.client.anticheat.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Set;

/**
 * A running match whose recording is under way, for the replay tests.
 */
public final class Recording {
	private Recording() {
	}

	public static OnlineMatch start(String key, OnlinePlayer... players) throws ReflectiveOperationException {
		OnlineMatch match = new OnlineMatch(MatchType.RANKED, null, List.of(players), null, Set.of(), key, 2, null, PelbeBexClient.GSON.fromJson("{}", MatchOption.class), null);
		Field current = PelbeBexClient.class.getDeclaredField("ONLINE_MATCH");
		current.setAccessible(true);
		current.set(null, match);
		match.setStatus(MatchStatus.RUNNING);
		match.ensureReplayTracking();
		return match;
	}

	/**
	 * The recorded timelines of that type, in order.
	 */
	public static List<TimeLine<?>> of(PersonalPlayerTracker tracker, TimeLineType type) {
		return tracker.getTimeLines().values().stream().flatMap(List::stream).filter(timeLine -> timeLine.getType() == type).toList();
	}

	public static ByteBuffer bytes(TimeLine<?> timeLine) {
		return timeLine.toBytes().flip();
	}
}
