/*
 * Records an item entity at the end of its method_5773 run, but only when recording is on, the
 * entity's field_6012 is 1 and it is in range of the first player in its world. It maps the
 * entity's UUID to its game id in the recording tracker. It then records an ItemEntityTimeLine
 * carrying the world, that id, the item's raw id, the count and the position narrowed to floats.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemEntityTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Records the item entities that appear near the player, such as a barter's loot, under their
 * game id.
 */
@Mixin(class_1542.class)
public abstract class MixinItemEntity {

    @Shadow
    public abstract class_1799 method_6983();

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void recordSpawn(CallbackInfo ci) {
        class_1297 self = (class_1297) (Object) this;
        // Exits early unless recording is on, the world's field_9236 is false, field_6012 equals 1
        // and the method_18456 list is non-empty; the emptiness check must come before the get(0)
        // below.
        if (!PersonalPlayerTracker.isRecording() || self.field_6002.field_9236 || self.field_6012 != 1 || self.field_6002.method_18456().isEmpty()) return;
        PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
        // Range is tested only against the first entry of that list.
        if (!tracker.isInRange(self.field_6002.method_18456().get(0), self)) return;
        // Uses method_5628 as both the remembered id and the recorded entity id, whereas living
        // entities use their ReplayEntityIdentity id.
        tracker.rememberReplayEntityId(self.method_5667(), self.method_5628());
        PersonalPlayerTracker.record(ItemEntityTimeLine.ItemEntityTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(self.field_6002.method_8597()))
                .setEntityId(self.method_5628())
                .setItemId(class_2378.field_11142.method_10249(method_6983().method_7909()))
                .setCount(method_6983().method_7947())
                .setPosition(new class_1160((float) self.method_23317(), (float) self.method_23318(), (float) self.method_23321()))
                .build());
    }
}
