/*
 * Mixin into class_433 that reshapes its menu while an online match or weekly race is in progress.
 * Its method_20543 hook adds reset, optional scout-toggle and leave-room buttons. Each frame,
 * onRender relabels, moves, enables or hides the stock buttons from match state, and onRenderTail
 * draws dark overlays with countdowns over buttons still held back. The stock click handlers are
 * intercepted at HEAD and mostly cancelled, so they bug-report, pause, vote, forfeit, end or leave
 * instead. The shared tickCount, reset on each init and raised each tick, drives every cooldown.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.screen.crashreport.BugReportScreen;
import com.pelbebex.client.gui.screen.match.EndMatchConfirmScreen;
import com.pelbebex.client.gui.screen.match.ForfeitMatchConfirmScreen;
import com.pelbebex.client.gui.screen.match.LeaveRaceConfirmScreen;
import com.pelbebex.client.gui.screen.match.ResetConfirmScreen;
import com.pelbebex.client.gui.screen.match.ScoutConfirmScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_1074;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_424;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_433.class)
public class MixinGameMenuScreen extends class_437 {
    protected MixinGameMenuScreen(class_2561 title) {
        super(title);
    }

    /**
     * Set only when the match uses ScoutRouteGameMode with free scouting and the local player is
     * not a spectator; otherwise it stays null, and the reset button then takes the full row.
     */
    @Unique private class_4185 gameModeButton;
    @Unique private class_4185 resetButton;
    @Unique private class_4185 leaveRoomButton;
    /**
     * Ticks since the last onInit. leaveRoom needs 8 ticks, the vote and pause buttons need 20,
     * and the reset button needs WORLD_RESET_COOLDOWN times 20.
     */
    @Unique private int tickCount = 0;
    /**
     * Vote-button active state as computed before the 20-tick hold is applied, so onRenderTail can
     * tell a held-back button from one that is simply unavailable.
     */
    @Unique private boolean isActivateVoteButton = false;
    /**
     * Same role as isActivateVoteButton, but for the reset button: it holds canResetWorld before
     * the cooldown hold is applied.
     */
    @Unique private boolean isActiveResetButton = false;

    // world reset, scout toggle and leave room buttons
    @Inject(method = "method_20543", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        // Nothing is added unless an online match or the current race is playing, so these buttons
        // exist only then.
        if (this.field_22787 == null || !(PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying()).orElse(false) || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false))) {
            return;
        }

        if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying() && m.getOption().getGameMode() instanceof ScoutRouteGameMode).orElse(false)) {
            OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().get();
            ScoutRouteGameMode gameMode = (ScoutRouteGameMode) onlineMatch.getOption().getGameMode();

            if (gameMode.isEnableFreeScout() && !PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
                // Left half of the bottom row: x = width/2 - 100, width 98. The label shows the
                // action that a click would take, and the click asks ScoutConfirmScreen for the
                // opposite state, but only if the match still allows a reset.
                gameModeButton = this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 40, 98, 20, new class_2588(gameMode.isScouting() ? "projectelo.button.disable_scout" : "projectelo.button.enable_scout"), buttonWidget -> {
                    if (onlineMatch.canResetWorld()) {
                        field_22787.method_1507(new ScoutConfirmScreen(!gameMode.isScouting(), this));
                    }
                }));
            }
        }

        boolean gameModeExist = gameModeButton != null;
        // With the toggle present, x = width/2 + 2 and width is 98, so a 400-wide screen gives
        // 100..198 for the toggle and 202..300 for reset. Without the toggle, x = 100 and width is
        // 200, covering the whole row.
        resetButton = this.method_25411(new class_4185(this.field_22789 / 2 - (gameModeExist ? -2 : 100), this.field_22790 - 40, gameModeExist ? 98 : 200, 20, new class_2588("projectelo.button.reset_world"), buttonWidget -> {
            // The condition is checked again at click time, because the match state can change
            // after the menu opened.
            if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canResetWorld).orElse(false) || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
                field_22787.method_1507(new ResetConfirmScreen(this));
            }
        }));

        // Placed at the right edge (x = width - 100, width 90) and hidden at first. onRender
        // reveals it only in the manage branch.
        leaveRoomButton = this.method_25411(new class_4185(this.field_22789 - 100, this.field_22790 - 40, 90, 20, new class_2588("projectelo.button.leave_room"), buttonWidget -> {
            // leaveRoom refuses during the first 8 ticks, so an early click does nothing at all.
            if (this.leaveRoom()) {
                // field_1687 may be null, so method_8525 is called only when it is set. After
                // that, a "menu.savingLevel" screen goes to method_18096 before class_442 opens.
                if (this.field_22787.field_1687 != null) {
                    this.field_22787.field_1687.method_8525();
                }
                this.field_22787.method_18096(new class_424(new class_2588("menu.savingLevel")));
                this.field_22787.method_1507(new class_442());
            }

        }));
        leaveRoomButton.field_22764 = false;
        // Cooldowns restart on every init, including when this screen is built again.
        tickCount = 0;
    }

    /**
     * Replaces the stock action entirely: the callback is cancelled even when field_22787 is null,
     * so the original never runs.
     */
    @Inject(method = "method_19841", remap = false, at = @At("HEAD"), cancellable = true) // bug report button
    public void bugReport(CallbackInfo ci) {
        if (this.field_22787 != null) {
            field_22787.method_1507(new BugReportScreen(this));
        }
        ci.cancel();
    }

    /**
     * For a match manager, onRender relabels this button as pause_match, and a click emits
     * "p$pause" with true. Anyone else gets a class_407 confirmation for the Discord link, which
     * is opened only if accepted, and this screen returns either way.
     */
    @Inject(method = "method_19842", remap = false, at = @At("HEAD"), cancellable = true) // discord
    public void giveFeedback(CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canManage).orElse(false)) {
            SocketInstance.getInstance().emit("p$pause", true);
            ci.cancel();
            return;
        }

        String discord = "https://discord.pelbebex.com/";
        if (this.field_22787 != null) {
            field_22787.method_1507(new class_407(open -> {
                if (open) class_156.method_668().method_670(discord);
                field_22787.method_1507(this);
            }, discord, true));
        }
        ci.cancel();
    }

    /**
     * Returns false and does nothing during the first 8 ticks after init. Otherwise it clears
     * online play before emitting "p$leave", shuts down a running WorldCreator, and returns true
     * so the caller goes on to exit.
     */
    @Unique
    private boolean leaveRoom() {
        if (tickCount < 8) return false;
        PelbeBexClient.resetOnlinePlay();

        SocketInstance.getInstance().emit("p$leave");
        if (WorldCreator.getInstance().isRunning()) WorldCreator.getInstance().shutdown();
        return true;
    }

    /**
     * Chooses the action by the button's current label, which onRender set. A playing race always
     * asks for confirmation. In a playing match, leave_room leaves at once, forfeit and end open
     * confirm screens, and any other label such as "-" does nothing. A successful leaveRoom
     * returns before the cancel, so the stock handler still runs afterwards; within the first 8
     * ticks the click is cancelled instead.
     */
    @Inject(method = "method_19836", remap = false, at = @At("HEAD"), cancellable = true)
    public void leaveConfirm(class_4185 buttonWidget, CallbackInfo ci) {
        assert this.field_22787 != null;

        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            field_22787.method_1507(new LeaveRaceConfirmScreen(this));
            ci.cancel();
            return;
        }

        if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying()).orElse(false)) {
            // Both sides are resolved through the same translation, so the comparison holds in any
            // language.
            if (buttonWidget.method_25369().getString().equals(new class_2588("projectelo.button.leave_room").getString())) {
                if (leaveRoom()) return;
            } else if (buttonWidget.method_25369().getString().equals(new class_2588("projectelo.button.forfeit_match").getString())) {
                field_22787.method_1507(new ForfeitMatchConfirmScreen(this));
            } else if (buttonWidget.method_25369().getString().equals(new class_2588("projectelo.button.end_match").getString())) {
                field_22787.method_1507(new EndMatchConfirmScreen(this));
            }
            ci.cancel();
            return;
        }

        // Leaving a replay goes back to the screen it was opened from.
        if (ReplayProcessor.isReplaying() && !ReplayProcessor.isLiveSpectating()) {
            this.field_22787.method_18096(new class_424(new class_2588("menu.savingLevel")));
            ReplayScreen.exitReplay();
            ci.cancel();
            return;
        }

        // Outside a playing match or race, the stock handler runs after the world creator is shut
        // down; a practised race ends with its world.
        if (WorldCreator.getInstance().isRunning()) {
            WorldCreator.getInstance().shutdown();
            PelbeBexClient.setCurrentRace(null);
        }
    }

    /**
     * With no playing match the method returns without cancelling, so the stock behaviour runs.
     * During a match the button becomes a vote: voteType -1 means none, 0 is a seed-change vote,
     * and any other value is a draw vote. A toast appears only when isVoteStarted is false. The
     * waiting flag then keeps onRender from enabling the button again. The button is disabled and
     * the stock action cancelled in every case, including when voteType is -1.
     */
    @Inject(method = "method_19838", remap = false, at = @At("HEAD"), cancellable = true)
    public void blockOpenLan(class_4185 button, CallbackInfo ci) {
        if (!PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying()).orElse(false)) return;

        OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().get();
        int voteType = onlineMatch.getVoteType();

        if (this.field_22787 != null && voteType != -1) {
            if (voteType == 0) {
                if (!onlineMatch.isVoteStarted()) this.field_22787.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.start_seed_change_vote")));
                SocketInstance.getInstance().emit("p$vote", 0);
            } else {
                if (!onlineMatch.isVoteStarted()) this.field_22787.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.start_draw_vote")));
                SocketInstance.getInstance().emit("p$vote", 1);
            }
            onlineMatch.setVoteType(voteType);
            onlineMatch.setVoteWaitingOpponent(true);
        }

        button.field_22763 = false;
        ci.cancel();
    }

    /**
     * onRender caches these buttons because it relabels them. After a relabel, the search by stock
     * label no longer matches, so identity with the cached field is what keeps finding them on
     * later frames.
     */
    @Unique private class_339 openLanButton = null;
    @Unique private class_339 feedbackButton = null;
    @Unique private class_339 quitButton = null;

    /**
     * Runs before each frame is drawn. The match branch uses the ordinal of MatchStatus, so every
     * status declared from RUNNING on takes part, and reordering the enum changes this test.
     * active records whether the stock quit buttons must be hidden.
     */
    @Inject(method = "method_25394", at = @At("HEAD"))
    public void onRender(CallbackInfo ci) {
        boolean active = false;
        if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().ordinal() >= MatchStatus.RUNNING.ordinal()).orElse(false)) {
            active = true;

            OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().get();

            for (class_339 button : this.field_22791) {
                // Centres the button at x = width/2 - 102, y = height/4 + 104, width 204; a
                // 400x300 screen gives x = 98 and y = 179. The "-" label remains only when no
                // branch below relabels it.
                if (quitButton == button || button.method_25369().getString().equals(new class_2588("menu.returnToMenu").getString())) {
                    button.field_22760 = this.field_22789 / 2 - 102;
                    button.field_22761 = this.field_22790 / 4 + 104;
                    button.method_25358(204);
                    button.method_25355(new class_2585("-"));

                    // The leave-room button stays hidden unless the manage branch below shows it. It
                    // is only made while the match is playing, so an ended match has none.
                    if (leaveRoomButton != null) leaveRoomButton.field_22764 = false;

                    // The first true branch wins: blocked behaviours, then forfeit for an
                    // unfinished player, then the manager's end_match, then leave_room for a
                    // finished private match, and otherwise the button is inactive.
                    if (onlineMatch.shouldBlockBehaviors()) {
                        button.field_22763 = false;
                    }
                    else if (!onlineMatch.getLocalData().hasCompleted() && !onlineMatch.getLocalData().hasForfeit() && !PelbeBexClient.LOCAL_PLAYER.isSpectator() && onlineMatch.canForfeit()) {
                        button.method_25355(new class_2588("projectelo.button.forfeit_match"));
                        button.field_22763 = true;
                    }
                    else if (onlineMatch.canManage()) {
                        button.method_25355(new class_2588("projectelo.button.end_match"));
                        button.field_22763 = true;
                        if (leaveRoomButton != null) leaveRoomButton.field_22764 = true;
                    }
                    else if (onlineMatch.getType() == MatchType.PRIVATE && (onlineMatch.getLocalData().hasForfeit() || onlineMatch.getLocalData().hasCompleted())) {
                        button.method_25355(new class_2588("projectelo.button.leave_room"));
                        button.field_22763 = true;
                    }
                    else {
                        button.field_22763 = false;
                    }
                    quitButton = button;
                }

                // The button is active only when no vote awaits the opponent and either a vote has
                // started or the next-vote time has passed. For the first 20 ticks it is forced
                // off in any case.
                int voteType = onlineMatch.getVoteType();
                if (openLanButton == button || button.method_25369().getString().equals(new class_2588("menu.shareToLan").getString())) {
                    if (voteType != -1) {
                        button.method_25355(new class_2588("projectelo.button." + (voteType == 0 ? "seed_change_vote" : "draw_vote")));
                        button.field_22763 = !onlineMatch.isVoteWaitingOpponent() && (onlineMatch.isVoteStarted() || System.currentTimeMillis() > onlineMatch.getNextVoteAvailableTime());
                    } else {
                        button.method_25355(new class_2585("-"));
                        button.field_22763 = false;
                    }
                    isActivateVoteButton = button.field_22763;
                    if (tickCount < 20) {
                        button.field_22763 = false;
                    }
                    openLanButton = button;
                }

                // Active follows canResetWorld, but stays off until tickCount reaches the cooldown
                // option times 20; an option of 3 needs 60 ticks. The scout toggle copies the
                // final state.
                if (resetButton == button) {
                    button.field_22763 = onlineMatch.canResetWorld();
                    isActiveResetButton = button.field_22763;
                    if (tickCount < SpeedRunOption.<Integer>getOption(RankedOptions.WORLD_RESET_COOLDOWN) * 20) {
                        button.field_22763 = false;
                    }
                    if (gameModeButton != null) gameModeButton.field_22763 = button.field_22763;
                }
            }
        }

        // During a playing race the vote button is never usable.
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            active = true;
            for (class_339 button : this.field_22791) {
                if (openLanButton == button || button.method_25369().getString().equals(new class_2588("menu.shareToLan").getString())) {
                    button.field_22763 = false;
                    openLanButton = button;
                }
            }
        }

        // Hides both stock quit variants whenever a match or race set active. The feedback button
        // becomes pause_match for a manager, usable after 20 ticks and cached only in that case;
        // everyone else sees "Discord Server".
        for (class_339 button : this.field_22791) {
            if (button.method_25369().getString().equals(new class_2588("menu.quitWorld").getString()) && active) {
                button.field_22764 = false;
            }
            if (button.method_25369().getString().equals(new class_2588("fast_reset.menu.quitWorld").getString()) && active) {
                button.field_22764 = false;
            }
            if (feedbackButton == button || button.method_25369().getString().equals(new class_2588("menu.sendFeedback").getString())) {
                if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canManage).orElse(false)) {
                    feedbackButton = button;
                    button.method_25355(new class_2588("projectelo.button.pause_match"));
                    button.field_22763 = tickCount >= 20;
                } else {
                    button.method_25355(new class_2585("Discord Server"));
                }
            }
        }
    }

    /**
     * Draws a black overlay with alpha 150 and a countdown over each disabled button. Countdowns
     * are in tenths of a second: tickCount/2 turns ticks into tenths, and the "%s.%s..." format
     * splits off the last digit.
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    public void onRenderTail(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (openLanButton != null && !openLanButton.field_22763) {
            // Milliseconds left until the next vote, divided by 100 and never below 0: 2500 ms
            // gives 25, shown as "2.5...". The 20-tick hold gives 10 - tickCount/2, so tickCount 6
            // gives 7 and shows "0.7...". The larger of the two is shown.
            int nextVoteCooldown = (int) (Math.max(PelbeBexClient.getOnlineMatch().map(OnlineMatch::getNextVoteAvailableTime).orElse(0L) - System.currentTimeMillis(), 0L) / 100L);
            int defaultCooldown = 10 - (tickCount / 2);
            int cooldown = Math.max(nextVoteCooldown, defaultCooldown);

            // No countdown is drawn when the vote is off for other reasons, such as no vote type
            // or waiting for the opponent.
            if (nextVoteCooldown > 0 || isActivateVoteButton) {
                class_332.method_25294(matrices, openLanButton.field_22760, openLanButton.field_22761, openLanButton.field_22760 + openLanButton.method_25368(), openLanButton.field_22761 + openLanButton.method_25364(), class_5253.class_5254.method_27764(150, 0, 0, 0));
                method_27534(matrices, this.field_22793, class_2561.method_30163(String.format("%s.%s...", cooldown / 10, cooldown % 10)), openLanButton.field_22760 + openLanButton.method_25368()/2, openLanButton.field_22761 + (openLanButton.method_25364()-8)/2, 0xffffff);
            }
        }

        // Drawn only while a reset is allowed but the hold is still on. With an option of 3 and
        // tickCount 20, the countdown is 30 - 10 = 20, shown as "2.0...". The same text covers the
        // scout toggle, whose state copies the reset button.
        if (resetButton != null && isActiveResetButton && !resetButton.field_22763) {
            int countdown = SpeedRunOption.<Integer>getOption(RankedOptions.WORLD_RESET_COOLDOWN)*10 - (tickCount / 2);
            class_2561 countdownText = class_2561.method_30163(String.format("%s.%s...", countdown / 10, countdown % 10));
            class_332.method_25294(matrices, resetButton.field_22760, resetButton.field_22761, resetButton.field_22760 + resetButton.method_25368(), resetButton.field_22761 + resetButton.method_25364(), class_5253.class_5254.method_27764(150, 0, 0, 0));
            method_27534(matrices, this.field_22793, countdownText, resetButton.field_22760 + resetButton.method_25368()/2, resetButton.field_22761 + (resetButton.method_25364()-8)/2, 0xffffff);

            if (gameModeButton != null) {
                class_332.method_25294(matrices, gameModeButton.field_22760, gameModeButton.field_22761, gameModeButton.field_22760 + gameModeButton.method_25368(), gameModeButton.field_22761 + gameModeButton.method_25364(), class_5253.class_5254.method_27764(150, 0, 0, 0));
                method_27534(matrices, this.field_22793, countdownText, gameModeButton.field_22760 + gameModeButton.method_25368()/2, gameModeButton.field_22761 + (gameModeButton.method_25364()-8)/2, 0xffffff);
            }
        }

        if (feedbackButton != null && !feedbackButton.field_22763) {
            if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canManage).orElse(false)) {
                class_332.method_25294(matrices, feedbackButton.field_22760, feedbackButton.field_22761, feedbackButton.field_22760 + feedbackButton.method_25368(), feedbackButton.field_22761 + feedbackButton.method_25364(), class_5253.class_5254.method_27764(150, 0, 0, 0));
                // Mirrors the 20-tick hold on the pause button: 10 - tickCount/2 tenths.
                int countdown = 10 - (tickCount / 2);
                method_27534(matrices, this.field_22793, class_2561.method_30163(String.format("%s.%s...", countdown / 10, countdown % 10)), feedbackButton.field_22760 + feedbackButton.method_25368()/2, feedbackButton.field_22761 + (feedbackButton.method_25364()-8)/2, 0xffffff);
            }
        }
    }

    /**
     * The only place tickCount grows; onInit resets it.
     */
    @Inject(method = "method_25393", at = @At("HEAD"))
    public void onTick(CallbackInfo ci) {
        tickCount++;
    }

    /**
     * Returns false only when the online match has reached END, and true otherwise, including when
     * there is no match.
     */
    @Override
    public boolean method_25421() {
        return !PelbeBexClient.getOnlineMatch().map(om -> om.getStatus() == MatchStatus.END).orElse(false);
    }


}
