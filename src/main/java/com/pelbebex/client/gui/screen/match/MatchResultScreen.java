/*
 * Ends an online match and leads back to RankedMainScreen. method_25426 stops any running
 * WorldCreator and offers the replay that ReplayManager last saved, if there is one. method_25394
 * lists the non-spectator players, ordered by completion. method_25419 resets the client's online
 * play state before leaving, so no later screen reads the match after this one.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_442;
import net.minecraft.class_4587;

/**
 * The result of a private match: every player's completion time, fastest first, then those who
 * did not complete.
 */
public class MatchResultScreen extends RankedScreen {
    private final OnlineMatch match;

    public MatchResultScreen(OnlineMatch match) {
        // The parent is null, so closing never returns to an earlier screen; method_25419 opens
        // RankedMainScreen instead.
        super(null, new class_2588("projectelo.title.match_result"));
        this.match = match;
    }

    @Override
    protected void method_25426() {
        // Stops a still-running world before the result is shown; nothing happens when no world is
        // running.
        if (WorldCreator.getInstance().isRunning()) WorldCreator.getInstance().shutdown();
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 32, 200, 20, RankedScreenTexts.DONE.text(), button -> this.method_25419()));
        ReplayManager.SavedReplay replay = ReplayManager.getLastSavedReplay();
        // The replay control sits 24 above Done and exists only when a saved replay exists. The
        // replay is captured when method_25426 runs, so one saved later is not offered until it
        // runs again.
        if (replay != null) this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 56, 200, 20, new class_2588("projectelo.button.watch_replay"), button -> ReplayManager.playReplay(replay, this)));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        List<OnlinePlayer> players = match.getPlayersExcludeSpectator();
        // A completion of 0 means not completed and sorts as Long.MAX_VALUE, so those players go
        // last. For example, times 0, 90000 and 60000 order as 60000, 90000, 0. The returned list
        // is sorted again on every draw.
        players.sort(Comparator.comparingLong(player -> match.getPlayLog(player).getCompletion() == 0L ? Long.MAX_VALUE : match.getPlayLog(player).getCompletion()));
        int y = 40;
        for (OnlinePlayer player : players) {
            long completion = match.getPlayLog(player).getCompletion();
            // Players who did not complete show "-" instead of a formatted zero time; rows step
            // down by 12 from y = 40.
            drawCenteredTextWithShadow(matrices, this.field_22793, player.getDisplayNickname().method_27693(": " + (completion == 0L ? "-" : InGameTimerUtils.timeToStringFormat(completion))), this.field_22789 / 2, y, 0xFFFFFF);
            y += 12;
        }
    }

    @Override
    public void method_25419() {
        // Both Done and any other close route pass through here, so the online state is always
        // reset before RankedMainScreen opens.
        PelbeBexClient.resetOnlinePlay();
        this.field_22787.method_1507(new RankedMainScreen(new class_442(), false));
    }
}
