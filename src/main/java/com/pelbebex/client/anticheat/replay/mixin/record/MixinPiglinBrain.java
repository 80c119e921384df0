/*
 * Hooks the static method_24817 of class_4838 at its head and records a PiglinBarterTimeLine. The
 * entry holds the piglin's world, its ReplayEntityIdentity id and every stack in the given list.
 * Unlike the entity hooks, it applies no range check, so every barter that passes the recording
 * and field_9236 checks is written.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.world.PiglinBarterTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_4836;
import net.minecraft.class_4838;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Records a piglin's barter: the piglin that took the gold and the loot it throws out.
 */
@Mixin(class_4838.class)
public abstract class MixinPiglinBrain {

    @Inject(method = "method_24817", at = @At("HEAD"))
    private static void recordBarter(class_4836 piglin, List<class_1799> items, CallbackInfo ci) {
        if (!PersonalPlayerTracker.isRecording() || piglin.field_6002.field_9236) return;
        PiglinBarterTimeLine.PiglinBarterTimeLineBuilder builder = PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(piglin.field_6002.method_8597()))
                .setEntityId(((ReplayEntityIdentity) piglin).ranked$getReplayEntityId());
        // Stacks are added in list order; build() then takes an unmodifiable copy of the list,
        // though not of the stacks themselves.
        items.forEach(builder::addLoot);
        PersonalPlayerTracker.record(builder.build());
    }
}
