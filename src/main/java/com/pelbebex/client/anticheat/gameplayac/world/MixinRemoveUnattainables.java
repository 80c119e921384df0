/*
 * Each class_3222 method_14226 call checks every slot of field_7514 at its start against the fixed
 * UNATTAINABLES set and against class_1826 instances. For each match it logs an UNATTAINABLE_ITEM
 * flag with the item and count, then passes that slot to method_5441. The same exemptions as
 * MixinRemoveIllegalItems apply: an inactive anti-cheat, method_7337 true, a null method_5682, or
 * method_194 true.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.google.common.collect.ImmutableSet;
import com.pelbebex.client.anticheat.GameplayAntiCheat;
import com.mojang.authlib.GameProfile;

import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1826;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class MixinRemoveUnattainables extends class_1657 {

    /**
     * Holds 23 class_1802 items. Membership depends only on the stack's item, never on its count
     * or other stack data.
     */
    @Unique
    private static final Set<class_1792> UNATTAINABLES = ImmutableSet.of(
            class_1802.field_8542,
            class_1802.field_8827,
            class_1802.field_8077,
            class_1802.field_8849,
            class_1802.field_8866,
            class_1802.field_8799,
            class_1802.field_8468,
            class_1802.field_8220,
            class_1802.field_8238,
            class_1802.field_8615,
            class_1802.field_16538,
            class_1802.field_8688,
            class_1802.field_8361,
            class_1802.field_8060,
            class_1802.field_8365,
            class_1802.field_8519,
            class_1802.field_8575,
            class_1802.field_8225,
            class_1802.field_8401,
            class_1802.field_8541,
            class_1802.field_8596,
            class_1802.field_8292,
            class_1802.field_8148
    );

    /**
     * Java needs this constructor because the class extends class_1657.
     */
    public MixinRemoveUnattainables(class_1937 world, class_2338 blockPos, GameProfile gameProfile) {
        super(world, blockPos, gameProfile);
    }

    @Inject(method = "method_14226", at = @At("HEAD"))
    public void removeUnattainables(CallbackInfo ci) {
        if (!GameplayAntiCheat.isActive()) {
            return;
        }

        // The null test on method_5682 must come before method_27728 is read.
        if (method_7337() || method_5682() == null || method_5682().method_27728().method_194()) {
            return;
        }

        for (int i = 0; i < field_7514.method_5439(); i++) {
            // No empty-slot check comes first here. An empty stack is flagged only if its
            // method_7909 result is in the set or is a class_1826.
            class_1799 itemStack = field_7514.method_5438(i);
            class_1792 item = itemStack.method_7909();
            // class_1826 is matched by type, so an instance of any subclass is caught without
            // being listed in the set.
            if (UNATTAINABLES.contains(item) || item instanceof class_1826) {
                GameplayAntiCheat.log(GameplayAntiCheat.Flag.UNATTAINABLE_ITEM,
                        "unattainable {} x{}", item, itemStack.method_7947());
                field_7514.method_5441(i);
            }
        }
    }
}
