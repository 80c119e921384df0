/*
 * Mixes into class_310 to draw extra HUD layers, drive per-tick client scheduling, append a suffix
 * to the window title and expose a queue and a reset hook to other code. The ToastHud built once
 * at construction is drawn each time method_1523 reaches its method_1996 call. It is drawn
 * together with the live match HUD, the queue info and the animated practice or scouting labels.
 * The counter scheduleTicks is raised only at the end of each method_1574 call. The tick hook uses
 * it to space out schedule runs and socket emits, and the render hook uses it to animate trailing
 * dots. Through RenderTaskQueue and WorldLeaveWorker, other code can push runnables onto the
 * target's queue and clear its world-related state.
 */
package com.pelbebex.client.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.lib.apache.commons.StringUtils;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.AFKDetection;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.discord.DiscordGameSDK;
import com.pelbebex.client.gui.LiveMatchHud;
import com.pelbebex.client.gui.QueueInfoHud;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.toast.ToastHud;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.remote.ReplayRemoteFrame;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.vanillafix.RenderTaskQueue;
import com.pelbebex.client.vanillafix.WorldLeaveWorker;
import com.pelbebex.client.world.WorldCreator;

import java.util.Queue;

import net.minecraft.class_1041;
import net.minecraft.class_1066;
import net.minecraft.class_1144;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_32;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_3300;
import net.minecraft.class_3417;
import net.minecraft.class_3799;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5219;
import net.minecraft.class_5285;
import net.minecraft.class_5318;
import net.minecraft.class_5359;
import net.minecraft.class_542;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_642;

import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(net.minecraft.class_310.class)
public abstract class MixinMinecraftClient implements RenderTaskQueue, WorldLeaveWorker {
	
	/**
	 * Assigned only by onInit when the constructor returns; onRenderInject uses it with no null
	 * check.
	 */
	@Unique
	private ToastHud toastHud;
	
	@Shadow @Nullable public class_437 field_1755;
	@Shadow @Final private Queue<Runnable> field_17404;
	@Shadow @Final private class_1066 field_1722;
	@Shadow @Final public class_329 field_1705;
	@Shadow @Nullable private class_642 field_1699;
	@Shadow public boolean field_1759;
	@Shadow @Final private class_3799 field_16762;
	@Shadow @Final public class_327 field_1772;
	@Shadow @Final public class_315 field_1690;
	@Shadow @Nullable public class_636 field_1761;
	@Shadow @Nullable public class_638 field_1687;
	
	@Shadow public abstract void method_1507(@Nullable class_437 screen);
	@Shadow protected abstract void method_18097(@Nullable class_638 world);
	@Shadow public abstract class_1041 method_22683();
	
	@Inject(method = "<init>", at = @At("RETURN"))
	public void onInit(class_542 args, CallbackInfo ci) {
		this.toastHud = new ToastHud(class_310.method_1551());
	}
	
	@Inject(method = "method_1523", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_374;method_1996(Lnet/minecraft/class_4587;)V"))
	public void onRenderInject(boolean tick, CallbackInfo ci) {
		// When field_1842 on the options object is true, this hook draws nothing at all, not even
		// toasts or queue info.
		if (this.field_1690.field_1842) return;
		PelbeBexClient.getOnlineMatch().ifPresent(match -> {
			if (match.getStatus() == MatchStatus.RUNNING) {
				// A RankedScreen can suppress the match HUD through shouldRenderMatchHud; any
				// other screen, or no screen, lets it draw.
				if (!(this.field_1755 instanceof RankedScreen) || ((RankedScreen) this.field_1755).shouldRenderMatchHud()) {
					LiveMatchHud.getInstance().render(match, new class_4587());
				}
			}
		});
		QueueInfoHud.getInstance().render();
		toastHud.render(new class_4587());
		if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPracticing).orElse(false)) {
			class_4587 matrixStack = new class_4587();
			// The dot count steps every 20 ticks through 0 to 3: at scheduleTicks 45, 45 / 20 is 2
			// and 2 % 4 is 2, giving two dots; at 80, 4 % 4 gives none.
			class_2561 practice = new class_2588("projectelo.button.practice").method_27693(StringUtils.repeat('.', (this.scheduleTicks / 20) % 4));
			// x is method_4486 of method_22683() minus the text's method_27525 width, cast to
			// float and halved, e.g. (854 - 100) / 2 = 377.0; the float cast keeps odd halves such
			// as 0.5, and y is fixed at 4.
			this.field_1772.method_27517(matrixStack, practice, (float) (this.method_22683().method_4486() - this.field_1772.method_27525(practice)) / 2, 4,
					0x88FFFFFF);
		}
		// Uses the same dot animation and placement as the practice label, but applies only while
		// a running match uses ScoutRouteGameMode and that mode reports isScouting.
		if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING && match.getOption().getGameMode() instanceof ScoutRouteGameMode && ((ScoutRouteGameMode) match.getOption().getGameMode()).isScouting()).orElse(false)) {
			class_4587 matrixStack = new class_4587();
			class_2561 scouting = new class_2588("projectelo.player.status.scouting").method_27693(StringUtils.repeat('.', (this.scheduleTicks / 20) % 4));
			this.field_1772.method_27517(matrixStack, scouting, (float) (this.method_22683().method_4486() - this.field_1772.method_27525(scouting)) / 2, 4,
					0x88FFFFFF);
		}
	}
	
	/**
	 * Injected at HEAD, so the Discord SDK is closed before any of the target's own close logic
	 * runs.
	 */
	@Inject(method = "close", at = @At("HEAD"))
	public void onClose(CallbackInfo ci) {
		DiscordGameSDK.instance.close();
	}
	
	/**
	 * Because the injection is cancellable, setting the return value ends method_24287 at its
	 * method_1562 call. It returns the local StringBuilder's text up to that point plus the
	 * suffix, and the original's later steps are skipped.
	 */
	@Inject(method = "method_24287", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1562()Lnet/minecraft/class_634;"), cancellable = true)
	public void modifyWindowTitle(CallbackInfoReturnable<String> cir, @Local StringBuilder stringBuilder) {
		cir.setReturnValue(stringBuilder.append(" - MCSR Ranked").toString());
	}
	
	/**
	 * Static because method_29602 is static; the handler lists every target parameter before cir.
	 */
	@Inject(method = "method_29602", at = @At("RETURN"))
	private static void onInitProperties(class_5318.class_5319 registryManager,
										 class_5285 generatorOptions,
										 class_1940 levelInfo,
										 class_32.class_5143 session,
										 class_5318.class_5319 modifiable,
										 class_3300 resourceManager,
										 class_5359 dataPackSettings,
										 CallbackInfoReturnable<class_5219> cir) {
		// Runs on every return, so every value method_29602 produces gets the "pelbebex" entry
		// set to true.
		cir.getReturnValue().method_24285("pelbebex", true);
	}
	
	/**
	 * Only enqueues onto field_17404; the runnable is not run inside this call.
	 */
	@Override
	public void ranked$addRenderTask(Runnable runnable) {
		this.field_17404.add(runnable);
	}
	
	/**
	 * Clears the world-related state in sequence, ending by passing null to method_18097, so
	 * callers get the target's null-world handling after the caches are cleared.
	 */
	@Override
	public void ranked$resetWorldCache() {
		this.field_1722.method_4642();
		this.field_1705.method_1747();
		this.field_1699 = null;
		this.field_1759 = false;
		this.field_16762.method_16688();
		this.method_18097(null);
	}
	
	/**
	 * Only incremented in onTick and read by onRenderInject for the dot animation; it is never
	 * reset.
	 */
	@Unique
	private int scheduleTicks = 0;
	
	@Inject(method = "method_1574", at = @At("RETURN"))
	public void onTick(CallbackInfo ci) {
		this.scheduleTicks++;
		
		DiscordGameSDK.instance.tick();
		
		// Fires on ticks 60, 120, 180 and so on.
		if (this.scheduleTicks % 60 == 0) {
			PelbeBexClient.runningSchedule();
		}
		
		// Every 400th tick, and only while the current race reports isPlaying, emits "r" on the
		// socket.
		if (this.scheduleTicks % 400 == 0 && PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
			SocketInstance.getInstance().emit("r");
		}
		
		// && binds tighter than ||, so this reads as (local player is a spectator with an online
		// match) or replaying; the LOCAL_PLAYER null check guards only the first branch.
		if (PelbeBexClient.LOCAL_PLAYER != null && PelbeBexClient.LOCAL_PLAYER.isSpectator() && PelbeBexClient.getOnlineMatch().isPresent() || ReplayProcessor.isReplaying()) {
			OnlineMatch.getRemoteFrame().ifPresent(ReplayRemoteFrame::tick);
		}
		
		PelbeBexClient.getOnlineMatch().ifPresent(match -> {
			// The cast through Object is needed because the mixin class is not a class_310 subtype
			// at compile time.
			AFKDetection.tick((class_310) (Object) this, match);
			if (match.shouldNotifyChat()) {
				ClientUtils.playSound(class_3417.field_20610, 2f, 1f);
				// Clearing the flag right away makes the sound play once per request.
				match.setNotifyChat(false);
			}
			// The completion refresher is driven only while the match runs, the local last split
			// wants display, and field_1761 exists with method_2920 equal to
			// class_1934.field_9219.
			if (match.getStatus() == MatchStatus.RUNNING && match.getPlayLog(PelbeBexClient.LOCAL_PLAYER).getLastSplit().shouldDisplay() && this.field_1761 != null && this.field_1761.method_2920() == class_1934.field_9219) {
				if (match.getLocalData().getCompletionRefresher() != null) {
					// The counter rises by one per qualifying tick and the refresher runs once it
					// is already 40, then resets to 0; starting from 0, it runs on the 41st
					// qualifying tick.
					if (match.getLocalData().getCompletionTicks() >= 40) {
						match.getLocalData().getCompletionRefresher().run();
						match.getLocalData().setCompletionTicks(0);
					} else {
						match.getLocalData().setCompletionTicks(match.getLocalData().getCompletionTicks() + 1);
					}
				}
			}
		});
	}
	
	/**
	 * Replaces each read of field_1759 inside method_1496. While WorldCreator is running, the
	 * answer is whether it has a current server; otherwise it is the real field value.
	 */
	@WrapOperation(method = "method_1496", at = @At(value = "FIELD", target = "Lnet/minecraft/class_310;field_1759:Z", opcode = Opcodes.GETFIELD))
	public boolean onCheckIntegratedServer(class_310 instance, Operation<Boolean> original) {
		if (WorldCreator.getInstance().isRunning()) {
			return WorldCreator.getInstance().getCurrentServer() != null;
		}
		return original.call(instance);
	}
	
	/**
	 * Skips stopping all sounds while the current online match has ended.
	 */
	@WrapWithCondition(
			method = "method_20539",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/class_1144;method_4879()V"
			)
	)
	public boolean keepSoundsAfterMatchEnd(class_1144 instance) {
		// Returning false skips method_4879. With no online match, map is empty and orElse gives
		// false, so the call goes ahead.
		return !PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.END).orElse(false);
	}
}
