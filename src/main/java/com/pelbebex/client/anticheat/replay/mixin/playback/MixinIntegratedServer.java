/*
 * Injects at the return of class_1132's method_3748 to advance the active ReplayProcessor once per
 * call of that method. A call passes several gates: an active processor, a nonzero method_14574
 * count, an unpaused client and an allowed match state. It then takes a step count from
 * takeTickCount and calls tickTracker that many times, passing this server. Replays read from a
 * file are throttled to one batch per 25 units of class_156.method_658 time, measured against
 * lastReplayStepTime. Other sources run on every call. The four overrides forward executor calls
 * to superclass methods.
 */
package com.pelbebex.client.anticheat.replay.mixin.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.datafixers.DataFixer;

import java.net.Proxy;
import java.util.Optional;

import net.minecraft.class_1132;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_32;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_3312;
import net.minecraft.class_3738;
import net.minecraft.class_3950;
import net.minecraft.class_5219;
import net.minecraft.class_5318;
import net.minecraft.class_5350;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1132.class)
public abstract class MixinIntegratedServer extends MinecraftServer {
    /**
     * Holds the method_658 value from when the last batch ran and starts at 0. It is rewritten on
     * every batch but only compared for file replays.
     */
    @Unique private long lastReplayStepTime;

    public MixinIntegratedServer(Thread thread, class_5318.class_5319 registryManager, class_32.class_5143 session, class_5219 saveProperties, class_3283<class_3288> dataPackManager, Proxy proxy, DataFixer dataFixer, class_5350 serverResourceManager, MinecraftSessionService sessionService, GameProfileRepository gameProfileRepository, class_3312 userCache, class_3950 workerProvider) {
        super(thread, registryManager, session, saveProperties, dataPackManager, proxy, dataFixer, serverResourceManager, sessionService, gameProfileRepository, userCache, workerProvider);
    }

    @Inject(method = "method_3748", at = @At("RETURN"))
    public void onServerTick(CallbackInfo info) {
        Optional<OnlineMatch> currentMatchAttempt = PelbeBexClient.getOnlineMatch();
        Optional<ReplayProcessor> replayProcessorAttempt = PelbeBexClient.getReplayProcessor();

        // The return here when the processor is absent lets the later get() calls assume the
        // Optional is present.
        if (!replayProcessorAttempt.map(ReplayProcessor::isActive).orElse(false)) return;
        // Nothing ticks while method_14574 on method_3760 returns zero.
        if (method_3760().method_14574() == 0) return;

        // if the client game is paused, return
        if (class_310.method_1551().method_1493()) return;

        // The method returns only when neither side holds. Traced case by case: with no match it
        // proceeds, since the second Optional defaults to true. A playing match that does not
        // block behaviors proceeds. A non-playing match or one in END proceeds. Only a present,
        // playing match that blocks behaviors and is not END returns.
        if (!currentMatchAttempt.map(match -> match.getStatus().isPlaying() && !match.shouldBlockBehaviors()).orElse(false)
                && !currentMatchAttempt.map(match -> !match.getStatus().isPlaying() || match.getStatus() == MatchStatus.END).orElse(true))
            return;
        long now = class_156.method_658();

        // Example: with lastReplayStepTime 990 and now 1000, the gap of 10 is under 25, so a file
        // replay skips this call and takeTickCount is not called. A non-file replay runs
        // regardless.
        if (!(replayProcessorAttempt.get().isFromReplayFile()) || (now - this.lastReplayStepTime >= 25)) {
            this.lastReplayStepTime = now;
            // A count of zero or less runs no iterations but still resets lastReplayStepTime.
            int steps = replayProcessorAttempt.get().takeTickCount();
            for (int i = 0; i < steps; i++)
                replayProcessorAttempt.get().tickTracker(this);
        }

    }

    // Task executor methods delegating directly to the superclass implementations

    @Override
    protected void method_18859(Runnable task) {
        // The cast throws ClassCastException for any task that is not a class_3738.
        super.method_24306((class_3738) task);
    }

    @Override
    protected boolean method_18856(Runnable task) {
        // The cast to class_3738 applies here as well, and the boolean result is returned
        // unchanged.
        return super.method_19464((class_3738) task);
    }

    @Override
    protected Runnable method_16211(Runnable task) {
        return super.method_16209(task);
    }

    @Override
    public void method_16901(Object serverTask) {
        super.method_18858((Runnable) serverTask);
    }
}
