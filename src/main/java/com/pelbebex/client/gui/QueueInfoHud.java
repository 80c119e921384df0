/*
 * Draws a translucent panel for the player's online queue and handles the cancel-queue key. A
 * lazily created singleton keeps two pieces of state. hasCancelled allows one cancel until
 * onUpdate clears it, and lastExitTime is stamped by onExitRoom so render shows the cancel hint
 * for four seconds. render chooses between an idle view and a found-opponent view with head,
 * nickname and elo.
 */
package com.pelbebex.client.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.match.MatchRankUpScreen;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.RenderUtils;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4587;

public class QueueInfoHud extends class_332 {
    private static QueueInfoHud instance = null;
    public static QueueInfoHud getInstance() {
        // Created on first use from method_1551(), so every caller shares the same hasCancelled
        // and lastExitTime.
        if (instance == null) {
            instance = new QueueInfoHud(class_310.method_1551());
        }
        return instance;
    }

    private final class_310 client;
    private boolean hasCancelled = false;
    private long lastExitTime = 0;

    public QueueInfoHud(class_310 client) {
        this.client = client;
    }

    public void render() {
        // Nothing is drawn while field_1842 is set, with no current queue, during a non-private
        // match whose status is playing, or on the battle and rank-up screens.
        if (client.field_1690.field_1842 || !PelbeBexClient.getCurrentQueue().isPresent()) return;
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getType() != MatchType.PRIVATE && match.getStatus().isPlaying()).orElse(false)) return;
        if (client.field_1755 instanceof MatchBattleScreen || client.field_1755 instanceof MatchRankUpScreen) return;


        class_4587 matrices = new class_4587();

        matrices.method_22904(0, 0, 300);

        OnlineQueue currentQueue = PelbeBexClient.getCurrentQueue().orElse(null);
        if (currentQueue == null) return;

        // The placeholder field_16237 is filtered out, so a cleared binding shows no name. The
        // default Ctrl+Z gives the two key names joined by "+".
        String keyString = RankedKeyBindings.CANCEL_QUEUE.getKeys().stream()
                .filter(key -> key != class_3675.field_16237)
                .map(key -> key.method_27445().getString())
                .collect(Collectors.joining("+"));

        int fontHeight = Objects.requireNonNull(this.client.field_1772).field_2000;

        class_2561 idleText = new class_2588("projectelo.text.roommessage.idle").method_27692(class_124.field_1054);
        // Within 4000 ms of onExitRoom, the second line shows the cancel hint. Otherwise it shows
        // the match type and the queue duration, cut at the first ".". After onUpdate resets
        // lastExitTime to 0, the hint is gone.
        class_2561 matchTypeText = System.currentTimeMillis() - lastExitTime > 4000 ?
                new class_2588(currentQueue.getMatchType().getKey())
                .method_27693(" (").method_27693(InGameTimerUtils.timeToStringFormat(currentQueue.getQueueDuration()).split("\\.")[0]).method_27693(")")
                : new class_2588("projectelo.text.queue_in_background_cancel", keyString);
        class_2561 foundQueue = new class_2588("projectelo.text.roommessage.ready", MatchRoomScreen.getRemainStartTime()).method_27695(class_124.field_1054, class_124.field_1067);

        RenderSystem.enableBlend();

        boolean queued = currentQueue.hasQueued();
        // The width is the widest line plus 12: text starts at x 8 and the box at x 4, which
        // leaves 4 px on each side. With fontHeight 9, the box spans y 4 to 30 and holds rows at y
        // 8 and 19.
        int endX = (queued ?
                client.field_1772.method_27525(foundQueue)
                : Math.max(client.field_1772.method_27525(idleText), client.field_1772.method_27525(matchTypeText))) + 12;

        method_25296(matrices, 4, 4, endX, 12 + (fontHeight * 2), 0x88000000, 0x88000000);

        if (queued) {
            method_27535(matrices, client.field_1772, foundQueue, 8, 8, 0xFFFFFF);


            OnlinePlayer player = currentQueue.getOpponent();
            int nicknameWidth = BasePlayer.getNicknameWidth(player);
            int eloWidth = BasePlayer.getEloTextWidth(player.getEloRate(), player.getEloRank(), player.isEloHidden());

            // When the nickname and elo need more room than the status line, a second fill
            // stretches the box out to 24 + nicknameWidth + eloWidth.
            if (endX < 20 + nicknameWidth + eloWidth) {
                method_25296(matrices, endX, 4, 24 + nicknameWidth + eloWidth, 12 + (fontHeight * 2), 0x88000000, 0x88000000);
            }

            RenderUtils.renderPlayerHead(player.getDisplayUUID(), matrices, 8, 10 + fontHeight, 8, 8);
            BasePlayer.renderNickname(matrices, 18, 10 + fontHeight, player);
            BasePlayer.renderEloText(matrices, 20 + nicknameWidth, 10 + fontHeight, player.getEloRate(), player.getEloRank(), false, player.isEloHidden());
        } else {
            method_27535(matrices, client.field_1772, idleText, 8, 8, 0xFFFFFF);
            method_27535(matrices, client.field_1772, matchTypeText, 8, 10 + fontHeight, 0xFFFFFF);
        }

        RenderSystem.disableBlend();
    }

    public void onUpdate() {
        hasCancelled = false;
        lastExitTime = 0;
    }

    public void onExitRoom() {
        lastExitTime = System.currentTimeMillis();
    }

    public boolean cancelQueue() {
        // A missing queue counts as queued through orElse(true). Cancelling is therefore refused
        // with no queue, once an opponent is found, and after a first cancel.
        if (hasCancelled || PelbeBexClient.getCurrentQueue().map(OnlineQueue::hasQueued).orElse(true)) {
            return false;
        }
        // The flag is set before MatchBattleScreen.cancelQueue runs, so repeated presses return
        // false until onUpdate clears it.
        hasCancelled = true;
        MatchBattleScreen.cancelQueue();
        return true;
    }
}
