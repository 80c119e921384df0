/*
 * Runs after class_2818's method_12010 returns. When the change makes a position one of the portal
 * blocks that isPortalCreation checks, it writes the returned previous state back with
 * method_8501. No revert happens while GameplayAntiCheat.allowedPortalCreations is above zero,
 * which the Allow mixins raise around their methods. It also skips worlds that are not class_3218,
 * worlds whose server method_27728().method_194() is true, and any call made while the anti-cheat
 * is inactive.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.pelbebex.client.anticheat.GameplayAntiCheat;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2333;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2818.class)
public abstract class MixinRevertIllegalPortals {

    @Shadow
    public abstract class_1937 method_12200();

    @Inject(method = "method_12010", at = @At("RETURN"))
    private void revertIllegalPortal(class_2338 pos, class_2680 state, boolean moved, CallbackInfoReturnable<class_2680> cir) {
        class_2680 previous = cir.getReturnValue();
        // A null return value gives no previous state to restore.
        if (previous == null || GameplayAntiCheat.allowedPortalCreations > 0) {
            return;
        }

        if (!isPortalCreation(previous, state)) {
            return;
        }

        class_1937 world = method_12200();
        if (!(world instanceof class_3218) || ((class_3218) world).method_8503().method_27728().method_194()) {
            return;
        }

        if (!GameplayAntiCheat.isActive()) {
            return;
        }

        // Writes the old state back at pos, so the portal block that was just set is replaced.
        world.method_8501(pos, previous);
    }

    @Unique
    private static boolean isPortalCreation(class_2680 previous, class_2680 state) {
        // For these three blocks, any change into the block from a different block counts as a
        // creation.
        for (class_2248 portal : new class_2248[]{class_2246.field_10316, class_2246.field_10027, class_2246.field_10613}) {
            if (state.method_27852(portal) && !previous.method_27852(portal)) {
                return true;
            }
        }
        // For field_10398, a fresh placement counts. An existing one counts only when
        // class_2333.field_10958 goes from false to true.
        if (!state.method_27852(class_2246.field_10398)) {
            return false;
        }
        if (!previous.method_27852(class_2246.field_10398)) {
            return true;
        }
        // Previous false and new true returns true. True to true, or true to false, returns false.
        return state.<Boolean>method_11654(class_2333.field_10958)
                && !previous.<Boolean>method_11654(class_2333.field_10958);
    }
}
