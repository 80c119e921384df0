/*
 * Lets replay code drive the fight's boss bar through the TimeDragonSpawnable methods. Visibility
 * and percent are passed straight to the field_13119 bar, and replay$updateBossBarPlayers runs the
 * fight's own method_12520.
 */
package com.pelbebex.client.anticheat.replay.mixin.playback;

import com.pelbebex.client.anticheat.replay.extension.TimeDragonSpawnable;

import net.minecraft.class_2881;
import net.minecraft.class_3213;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Lets playback drive the dragon fight's boss bar.
 */
@Mixin(class_2881.class)
public abstract class MixinEnderDragonFight implements TimeDragonSpawnable {

    @Shadow
    @Final
    private class_3213 field_13119;

    @Shadow
    protected abstract void method_12520();

    @Override
    public void replay$setBossBarVisible(boolean visible) {
        field_13119.method_14091(visible);
    }

    @Override
    public void replay$setBossBarPercent(float percent) {
        field_13119.method_5408(percent);
    }

    @Override
    public void replay$updateBossBarPlayers() {
        method_12520();
    }
}
