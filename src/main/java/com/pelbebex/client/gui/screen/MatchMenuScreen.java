/*
 * A menu screen with a button for each queue type, a weekly race button and a back button, plus a
 * static set of socket handlers for the live match. initListener registers the handlers with
 * SocketInstance. Each handler does nothing unless PelbeBexClient has an online match; otherwise
 * it reads its payload fields in order and applies them to that match. Split, stats and inventory
 * updates also need the first field to name a player the match knows; if it doesn't, the remaining
 * fields are never read.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.race.WeeklyRaceScreen;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.socket.SocketInstance;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The choice of match to queue for. Its listener follows the match the queue leads to while it is
 * played: each player's splits, stats and inventory, its votes, and the result.
 */
public class MatchMenuScreen extends RankedScreen {
    private static final MatchType[] QUEUE_TYPES = {MatchType.RANKED, MatchType.CASUAL};

    public MatchMenuScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.match_menu"));
    }

    @Override
    protected void method_25426() {
        // The buttons are 200 wide and centred. They start a quarter of the way down plus 48, and
        // each 20-tall button is placed 24 below the last.
        int x = this.field_22789 / 2 - 100, y = this.field_22790 / 4 + 48;
        for (MatchType type : QUEUE_TYPES) {
            // Each queue button opens a MatchBattleScreen for its type, with this screen as
            // parent.
            this.method_25411(new class_4185(x, y, 200, 20, new class_2588(type.getKey()), button -> this.field_22787.method_1507(new MatchBattleScreen(this, type, null, null))));
            y += 24;
        }
        this.method_25411(new class_4185(x, y, 200, 20, new class_2588("projectelo.button.weekly_race"), button -> this.field_22787.method_1507(new WeeklyRaceScreen(this))));
        this.method_25411(new class_4185(x, y + 24, 200, 20, RankedScreenTexts.BACK.text(), button -> this.method_25419()));
    }

    /**
     * Registers the server events this screen follows.
     */
    public static void initListener() {
        // The fields are the player, the split name and an integer, in that order.
        // MatchSplit.valueOf throws IllegalArgumentException for a name the enum lacks.
        SocketInstance.on("p$split", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getPlayer(payload.getNextString())
                .ifPresent(player -> match.updateSplit(player, MatchSplit.valueOf(payload.getNextString()), payload.getNextInteger()))));
        SocketInstance.on("p$stats", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getPlayer(payload.getNextString())
                .ifPresent(player -> match.updateStats(player, payload.getNextString()))));
        SocketInstance.on("p$inventory", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getPlayer(payload.getNextString())
                .ifPresent(player -> match.updateInventory(player, payload.getNextString()))));
        // The finish payload is a single JSON string, which Gson parses into OnlineMatchResult.
        SocketInstance.on("p$finish", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> match.finish(PelbeBexClient.GSON.fromJson(payload.getNextString(), OnlineMatchResult.class))));
        // A vote of that type is open and can be joined; -1 means it ended without passing, which
        // holds the next vote back for longer each time.
        SocketInstance.on("p$vote", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            int type = payload.getNextInteger();
            match.setVoteStarted(type != -1);
            match.setVoteType(type);
            // Only a vote that ended without passing clears the waiting flag, stamps the current
            // time and raises the try count.
            if (type == -1) {
                match.setVoteWaitingOpponent(false);
                match.setLastVoteTime(System.currentTimeMillis());
                match.addVoteTryCount();
            }
        }));
    }
}
