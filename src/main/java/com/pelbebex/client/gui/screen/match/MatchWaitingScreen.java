/*
 * Covers the span from a match's START_GEN status to RUNNING. The p$status handler records every
 * status with its start time on the stored OnlineMatch. On START_GEN it opens this screen, creates
 * the world from the seed and reports 100 with p$gen; p$gen events from others update their
 * progress. method_25394 shows each non-spectator's progress, or the seconds left during
 * COUNTDOWN. On RUNNING the timers start and the screen closes.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4587;

/**
 * Holds the view while the match's worlds are generated and the match counts down.
 */
public class MatchWaitingScreen extends RankedScreen {
    private final OnlineMatch match;

    public MatchWaitingScreen(OnlineMatch match) {
        super(null, match.getDisplayName());
        this.match = match;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        int y = 40;
        // The countdown needs both the COUNTDOWN status and its recorded time; if either is
        // missing, the progress list is shown instead.
        if (match.getStatus() == MatchStatus.COUNTDOWN && match.getEachTime(MatchStatus.COUNTDOWN) != null) {
            // left = countdown start + countdown seconds × 1000 − now. For example, a start of
            // 10000, a countdown of 5 and a now of 12300 give 2700.
            long left = match.getEachTime(MatchStatus.COUNTDOWN) + PelbeBexClient.MATCH_ARGUMENT.getCountdown() * 1000L - System.currentTimeMillis();
            // Rounded up and clamped as in MatchRoomScreen, so 2700 shows 3 and any time past the
            // end shows 0. The return skips the progress list.
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.match_starts", Math.max(0L, (left + 999L) / 1000L)), this.field_22789 / 2, y, 0xFFFF55);
            return;
        }
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.generating_world"), this.field_22789 / 2, y, 0xFFFFFF);
        for (OnlinePlayer player : match.getPlayersExcludeSpectator()) {
            y += 12;
            // The progress value from getWorldGenProgress is printed as-is with a percent sign;
            // rows are 12 apart below the heading.
            drawCenteredTextWithShadow(matrices, this.field_22793, player.getDisplayNickname().method_27693(": " + match.getWorldGenProgress(player) + "%"), this.field_22789 / 2, y, 0xAAAAAA);
        }
    }

    /**
     * Registers the server events this screen follows.
     */
    public static void initListener() {
        // Each status comes with how long ago it began. World generation also brings the seed:
        // the world is made, then reported done. Once running, the timer starts from the match's
        // start and the game is played.
        SocketInstance.on("p$status", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            // The payload order is the status name, the elapsed milliseconds, then the seed string
            // for START_GEN only. An unknown status name makes valueOf throw.
            MatchStatus status = MatchStatus.valueOf(payload.getNextString());
            // since is the local time at which the status began: now, moved back by the elapsed
            // milliseconds the server reports.
            long since = System.currentTimeMillis() - payload.getNextInteger();
            class_310 client = class_310.method_1551();
            if (status == MatchStatus.START_GEN) {
                // The seed is parsed before reset, so a malformed seed throws and leaves the match
                // untouched.
                long seed = Long.parseLong(payload.getNextString());
                // Reset and queue clearing happen here. The posted work then runs in order: open
                // the screen, create the world, mark the local player at 100, tell the server.
                match.reset();
                PelbeBexClient.setCurrentQueue(null);
                client.execute(() -> {
                    client.method_1507(new MatchWaitingScreen(match));
                    WorldCreator.getInstance().createWorld(seed);
                    // This client only ever reports 100, and only after createWorld returns; it
                    // never sends intermediate values.
                    match.updateWorldGenProgress(PelbeBexClient.LOCAL_PLAYER, 100);
                    SocketInstance.getInstance().emit("p$gen", 100);
                });
            }
            // The run timer starts from since rather than now, so the time that had already passed
            // by the time the status arrived is included.
            if (status == MatchStatus.RUNNING) match.getRunTimer().start(since);
            match.setStatus(status);
            // Every status, START_GEN included, gets its start time recorded; the COUNTDOWN
            // display in method_25394 reads it.
            match.setEachTime(status, since);
            if (status == MatchStatus.RUNNING) {
                client.execute(() -> {
                    // initTimer receives the same since as the run timer, so both count from one
                    // start. A spectator also gets ReplayProcessor.spectate on the match replay.
                    ClientUtils.initTimer(match, WorldCreator.getInstance().getWorldName(), since);
                    ClientUtils.closeScreen();
                    if (PelbeBexClient.LOCAL_PLAYER.isSpectator()) ReplayProcessor.spectate(match.getReplay());
                });
            }
        }));
        // With no stored match, or an unknown player id, the event is dropped. The payload is the
        // player id, then the progress integer.
        SocketInstance.on("p$gen", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getPlayer(payload.getNextString())
                .ifPresent(player -> match.updateWorldGenProgress(player, payload.getNextInteger()))));
    }
}
