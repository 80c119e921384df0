/*
 * Hooks class_310's tick method, method_1574, and its render method, method_1523, to drive replay
 * playback on the client. Each tick the online match ensures replay tracking and the processor's
 * pause flag is synced with method_1493. When method_1576 and field_1687 are both non-null, the
 * current replay tracker is ticked. Around the call to class_638.method_18116, each active
 * tracker's player tracker is driven first. Afterwards queued runnables run, then ReplayTimeScale,
 * then per-entity ticks and the dragon pose restore. Rendering hooks call each entity tracker's
 * onRender, draw a loading label and replace the profiler pie chart while replaying.
 */
package com.pelbebex.client.anticheat.replay.mixin.playback;

import com.google.common.collect.Lists;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.AfterWorldTick;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;
import com.pelbebex.client.gui.replay.ReplayPieChart;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.class_1041;
import net.minecraft.class_1132;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_3696;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MixinMinecraftClient implements AfterWorldTick {
    @Shadow @Nullable public class_638 field_1687;
    @Shadow @Final public class_327 field_1772;
    @Shadow @Nullable public abstract class_1132 method_1576();
    @Shadow public abstract class_1041 method_22683();
    @Shadow public abstract boolean method_1493();

    /**
     * Pause sync and match tracking run before the null check, so they happen even when
     * method_1576 or field_1687 is null.
     */
    @Inject(method = "method_1574", at = @At("TAIL"))
    public void onClientTick(CallbackInfo info) {
        PelbeBexClient.getOnlineMatch().ifPresent(OnlineMatch::ensureReplayTracking);

        PelbeBexClient.getReplayProcessor().ifPresent(processor -> {
            processor.syncGamePause(this.method_1493());
        });

        if (this.method_1576() == null || this.field_1687 == null) return;
        PelbeBexClient.getCurrentReplayTracker().ifPresent(tracker -> {
            if (tracker.isActive()) {
                tracker.tickTracker();

                // Because this runs on every tick while the race is playing, a race processor
                // deactivated elsewhere is switched back on at the next tick.
                if (PelbeBexClient.getCurrentRace().map(race -> race.isPlaying() && race.getReplayProcessor() != null).orElse(false)) {
                    PelbeBexClient.getCurrentRace().get().getReplayProcessor().setActive(true);
                }

                // The increment comes after tickTracker, so a tick is processed at its current
                // number first. For example, tick 0 is handled and the counter then becomes 1.
                tracker.increaseTick();
            }
        });
    }

    @WrapOperation(
            method = "method_1523",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_437;method_25421()Z"
            )
    )
    private boolean keepLiveSpectateRunning(class_437 screen, Operation<Boolean> original) {
        // During live spectating this returns false without calling the wrapped method_25421,
        // because && short-circuits.
        return !ReplayProcessor.isLiveSpectating() && original.call(screen);
    }

    @Inject(
        method = "method_1523",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_757;method_3192(FJZ)V"
        )
    )
    public void onRenderBeforeWorld(boolean tick, CallbackInfo ci) {
        // Runs onRender for every entity tracker of every active replay tracker just before the
        // method_3192 call. Unlike the tick path, no exception is caught here.
        PelbeBexClient.getReplayProcessor().ifPresent(processor -> {
            processor.getActiveTrackers().forEach(replayTracker -> {
                replayTracker.getEntityManager().getAllTrackers().forEach(ReplayEntityTracker::onRender);
            });
        });
    }

    @Inject(
            method = "method_1523",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_374;method_1996(Lnet/minecraft/class_4587;)V",
                    shift = At.Shift.AFTER
            )
    )
    public void onRender(boolean tick, CallbackInfo info) {
        // Draws only while the processor reports loading. pushMatrix and popMatrix must stay
        // paired, or later rendering inherits this translation.
        if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isLoading).orElse(false)) {
            RenderSystem.pushMatrix();
            // The label sits 4 above controlRowY. Example: if controlRowY returns 200 and
            // field_2000 is 9, smallProgressY is 196 and the translation's y is 196 + 2 - 9 = 189.
            int smallProgressY = ReplayStyle.controlRowY(this.method_22683().method_4502()) - 4;
            RenderSystem.translatef(this.method_22683().method_4486() / 2.0f, smallProgressY + 2 - this.field_1772.field_2000, 0.0f);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            class_2561 progressText = new class_2588("projectelo.text.loading_replay").method_27693("...");
            class_4587 matrices = new class_4587();
            int textWidth = this.field_1772.method_27525(progressText);
            float textX = -textWidth / 2.0f;
            int boxHeight = this.field_1772.field_2000;
            // The box spans 3 past each end of the text. Example: a textWidth of 100 gives a textX
            // of -50, so the box runs from x -53 to 53 and from y -6 to -2 + field_2000.
            class_329.method_25294(matrices, (int)(textX - 3.0f), -6, (int)(textX + textWidth + 3.0f), -2 + boxHeight, 0x88000000);
            // A fresh class_4587 is used, so placement comes only from the RenderSystem
            // translation pushed above.
            this.field_1772.method_27528(new class_4587(), progressText, textX, -4.0f, 0xFFFFFF);
            RenderSystem.disableBlend();
            RenderSystem.popMatrix();
        }
    }

    /**
     * Cancelling at HEAD skips all of method_1492 while replaying.
     */
    @Inject(method = "method_1492", at = @At("HEAD"), cancellable = true)
    private void hideVanillaPieChart(class_4587 matrices, class_3696 profHit, CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) ci.cancel();
    }

    /**
     * Called every frame just before class_276.method_1240; ReplayPieChart.render decides on its
     * own whether to draw anything.
     */
    @Inject(
            method = "method_1523",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_276;method_1240()V"
            )
    )
    private void drawReplayPieChart(boolean tick, CallbackInfo ci) {
        ReplayPieChart.render();
    }

    /**
     * While replaying, method_1524 is cancelled before it reads the key.
     */
    @Inject(method = "method_1524", at = @At("HEAD"), cancellable = true)
    private void blockProfilerNavigation(int key, CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) ci.cancel();
    }

    /**
     * A copy-on-write list lets ranked$addRunnableAfterWorldTick add entries while
     * afterTickEntities iterates, without ConcurrentModificationException.
     */
    @Unique private List<Runnable> runnableList = Lists.newCopyOnWriteArrayList();

    @Override
    public void ranked$addRunnableAfterWorldTick(Runnable runnable) {
        this.runnableList.add(runnable);
    }

    /**
     * This runs before the class_638.method_18116 call, so every player tracker is driven before
     * entities tick.
     */
    @Inject(method = "method_1574", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_18116()V"))
    public void beforeTickEntities(CallbackInfo ci) {
        PelbeBexClient.getReplayProcessor().ifPresent(processor -> processor.getActiveTrackers().forEach(replayTracker -> {
            replayTracker.getReplayPlayerTracker().drive(processor);
        }));
    }

    @Inject(method = "method_1574", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_18116()V", shift = At.Shift.AFTER))
    public void afterTickEntities(CallbackInfo ci) {
        // The loop runs over a snapshot. If a runnable throws, the exception leaves the method
        // before removeAll, so every snapshot entry stays queued.
        List<Runnable> ran = Lists.newArrayList(this.runnableList);
        for (Runnable runnable : ran) {
            runnable.run();
        }
        // Only the runnables that ran are removed; one added while the loop ran waits for the
        // next world tick.
        this.runnableList.removeAll(ran);
        ReplayTimeScale.tick();
        PelbeBexClient.getReplayProcessor().ifPresent(processor -> processor.getActiveTrackers().forEach(replayTracker -> {
            replayTracker.getEntityManager().getAllTrackers().forEach(tracker -> {
                // Catching per entity tracker means one failure is reported and the remaining
                // trackers still tick.
                try {
                    tracker.onClientTick();
                } catch (Exception e) {
                    replayTracker.getEntityManager().reportTrackerFailure(tracker, e);
                }
            });
            // The dragon pose is restored only after all entity trackers of this replay tracker
            // have ticked, using its current tick count.
            replayTracker.getDragonFight().restoreClientPose(replayTracker.getCurrentTicks());
        }));
    }

}
