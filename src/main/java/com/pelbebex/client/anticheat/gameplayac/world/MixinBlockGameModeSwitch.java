/*
 * Cancels a game mode change made through class_3222's method_7336 and logs a GAMEMODE_SWITCH flag
 * with the old and new mode names, unless one of the exemptions below lets the change through.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.GameplayAntiCheat;
import com.pelbebex.client.info.match.online.MatchStatus;

import net.minecraft.class_1934;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public class MixinBlockGameModeSwitch {
    @Inject(method = "method_7336", at = @At("HEAD"), cancellable = true)
    private void blockGameModeSwitch(class_1934 gameMode, CallbackInfo ci) {
        class_3222 player = (class_3222) (Object) this;
        class_1934 current = player.field_13974.method_14257();

        // Changes to the current mode, changes to field_9215, and any change away from field_9218
        // always pass.
        if (gameMode == current || gameMode == class_1934.field_9215 || current == class_1934.field_9218) {
            return;
        }

        // The allowGameModeChange flag on GameplayAntiCheat lets every remaining change through.
        if (GameplayAntiCheat.allowGameModeChange) {
            return;
        }

        if (!GameplayAntiCheat.isActive() || PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
            return;
        }

        // A match counts as finished when its status is END or it is not gameplay-interactable.
        // With no online match, this is false.
        boolean finished = PelbeBexClient.getOnlineMatch()
                .map(m -> m.getStatus() == MatchStatus.END || !m.isGameplayInteractable())
                .orElse(false);

        // The change also passes when the server's method_27728().method_194() is true.
        if (finished || player.field_13995.method_27728().method_194()) {
            return;
        }

        GameplayAntiCheat.log(GameplayAntiCheat.Flag.GAMEMODE_SWITCH,
                "gamemode {}->{}", current.method_8381(), gameMode.method_8381());
        // Cancelling at HEAD skips the whole method body, so the player keeps the current mode.
        ci.cancel();
    }
}
