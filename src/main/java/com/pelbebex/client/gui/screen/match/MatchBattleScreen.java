/*
 * Serves one match type. The queue control sends a join carrying the type and the configured queue
 * flag, or a cancel when the client's current queue is of this type. Queue state lives in the
 * client's shared current queue. Static listeners set and clear it on the server's queue events,
 * and the tick and render read it fresh each time. A screen built with a result shows the outcome
 * and a replay control, after first shutting down a running world. Closing while still waiting is
 * passed on to the queue HUD.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.QueueInfoHud;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * The queue and battle screen of a ranked or casual match: joins and leaves the queue, and shows
 * the last result, if any.
 */
public class MatchBattleScreen extends RankedScreen {
    private final MatchType matchType;
    @Nullable
    private final OnlineMatchResult result;
    @Nullable
    private final OnlineQueue queue;
    private class_4185 queueButton;

    public MatchBattleScreen(@Nullable class_437 parent, MatchType matchType, @Nullable OnlineMatchResult result, @Nullable OnlineQueue queue) {
        super(parent, new class_2588(matchType.getKey()));
        this.matchType = matchType;
        this.result = result;
        this.queue = queue;
    }

    @Nullable
    public OnlineMatchResult getResult() {
        return result;
    }

    private Optional<OnlineQueue> getOwnQueue() {
        // A queue of another match type counts as none here, so this screen shows its join label
        // even while that other queue is current.
        return PelbeBexClient.getCurrentQueue().filter(current -> current.getMatchType() == matchType);
    }

    /**
     * With a result the match is over: its world is left here, behind the result.
     */
    @Override
    protected void method_25426() {
        // Runs only while the creator is still going, so building the screen again does not shut
        // down or reset twice.
        if (result != null && WorldCreator.getInstance().isRunning()) {
            WorldCreator.getInstance().shutdown();
            PelbeBexClient.resetOnlinePlay();
        }
        int x = this.field_22789 / 2 - 100;
        // The label starts empty; the tick call at the end of this method fills it in.
        queueButton = this.method_25411(new class_4185(x, this.field_22790 / 2 + 20, 200, 20, new class_2585(""), button -> {
            // The queue's presence decides the action at click time, not at build time.
            if (getOwnQueue().isPresent()) cancelQueue();
            else SocketInstance.getInstance().emit("p$queue", matchType.name(), RankedOptions.getQueueFlag().getFlagValue());
        }));
        this.method_25411(new class_4185(x, this.field_22790 / 2 + 44, 200, 20, RankedScreenTexts.BACK.text(), button -> this.method_25419()));
        ReplayManager.SavedReplay replay = ReplayManager.getLastSavedReplay();
        // The replay control needs both a result and a saved replay. The last saved replay is
        // looked up once per build.
        if (result != null && replay != null) this.method_25411(new class_4185(x, this.field_22790 / 2 + 68, 200, 20, new class_2588("projectelo.button.watch_replay"), button -> ReplayManager.playReplay(replay, this)));
        // Called here so the label and enabled state are correct before the first frame.
        this.method_25393();
    }

    /**
     * The queue changes on the server's word, so the button follows it on each tick.
     */
    @Override
    public void method_25393() {
        Optional<OnlineQueue> ownQueue = getOwnQueue();
        queueButton.method_25355(new class_2588(ownQueue.isPresent() ? "projectelo.button.cancel_queue" : "projectelo.button.queue"));
        // Disabled once an opponent has been found, and whenever the socket is down. For example,
        // a connected client still waiting in this type's queue gets an enabled cancel control.
        queueButton.field_22763 = !ownQueue.map(OnlineQueue::hasQueued).orElse(false) && SocketInstance.getInstance().isConnected();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        int y = this.field_22790 / 2 - 30;
        if (result != null) {
            // A null winner means a draw. Otherwise the line shows a win only when the local
            // player exists and its UUID matches the winner, so a missing local player reads as a
            // loss. A win or a loss also shows the final time in brackets.
            class_2561 line = result.getWinner() == null ? new class_2588("projectelo.title.match_done.draw")
                    : new class_2588(PelbeBexClient.LOCAL_PLAYER != null && result.getWinner().equals(PelbeBexClient.LOCAL_PLAYER.getUUID()) ? "projectelo.title.match_done.win" : "projectelo.title.match_done.lose")
                    .method_27693(" (" + InGameTimerUtils.timeToStringFormat(result.getFinalTime()) + ")");
            drawCenteredTextWithShadow(matrices, this.field_22793, line, this.field_22789 / 2, y, 0xFFFFFF);
        }
        // Waiting shows the elapsed time, cut at its first dot; for example, "1:23.456" shows as
        // "1:23". Once an opponent is found, their name is shown instead.
        getOwnQueue().ifPresent(ownQueue -> drawCenteredTextWithShadow(matrices, this.field_22793, ownQueue.hasQueued()
                ? new class_2588("projectelo.text.opponent_found", ownQueue.getOpponent().getDisplayNickname())
                : new class_2588("projectelo.text.queueing", InGameTimerUtils.timeToStringFormat(ownQueue.getQueueDuration()).split("\\.")[0]),
                this.field_22789 / 2, y + 20, 0xFFFF55));
    }

    /**
     * Leaving while still waiting keeps the queue in the background, which the queue HUD points
     * out.
     */
    @Override
    public void method_25419() {
        // The HUD is told only when a queue of this type exists and has no opponent yet; with no
        // queue, the map gives false.
        if (getOwnQueue().map(ownQueue -> !ownQueue.hasQueued()).orElse(false)) QueueInfoHud.getInstance().onExitRoom();
        // Without a parent, a new home screen is built over a fresh title screen, with connecting
        // allowed.
        this.field_22787.method_1507(this.parent != null ? this.parent : new RankedMainScreen(new class_442(), false));
    }

    public static void cancelQueue() {
        // Only sends the request. The current queue is cleared later, when the server's cancel
        // event arrives.
        SocketInstance.getInstance().emit("p$cancel_queue");
    }

    /**
     * Registers the server events this screen follows.
     */
    public static void initListener() {
        SocketInstance.on("p$queue", payload -> {
            // The payload's first string names the match type, and valueOf throws for a name the
            // enum does not have. A new queue object replaces any earlier one, and then the HUD is
            // told.
            PelbeBexClient.setCurrentQueue(new OnlineQueue(MatchType.valueOf(payload.getNextString())));
            QueueInfoHud.getInstance().onUpdate();
        });
        // A cancel from the server clears the current queue, whatever its type.
        SocketInstance.on("p$queue_cancel", payload -> PelbeBexClient.setCurrentQueue(null));
    }
}
