/*
 * Each class_3222 method_14226 call scans every slot of field_7514 at its start. Each non-empty
 * stack that illegalReason rejects is logged as ILLEGAL_ITEM with its item, count and reason, and
 * then its slot is passed to method_5441. Players for whom method_7337 is true, whose method_5682
 * is null, or whose world reports method_194 are skipped.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.pelbebex.client.anticheat.GameplayAntiCheat;
import com.mojang.authlib.GameProfile;

import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2588;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class MixinRemoveIllegalItems extends class_1657 {

    /**
     * Java requires this constructor because the class extends class_1657.
     */
    public MixinRemoveIllegalItems(class_1937 world, class_2338 blockPos, GameProfile gameProfile) {
        super(world, blockPos, gameProfile);
    }

    @Inject(method = "method_14226", at = @At("HEAD"))
    public void removeIllegalItems(CallbackInfo ci) {
        if (!GameplayAntiCheat.isActive()) {
            return;
        }

        // method_5682 is tested for null before its method_27728 is read.
        if (method_7337() || method_5682() == null || method_5682().method_27728().method_194()) {
            return;
        }

        for (int i = 0; i < field_7514.method_5439(); i++) {
            class_1799 itemStack = field_7514.method_5438(i);
            if (itemStack.method_7960()) {
                continue;
            }

            String reason = illegalReason(itemStack);
            if (reason != null) {
                GameplayAntiCheat.log(GameplayAntiCheat.Flag.ILLEGAL_ITEM,
                        "illegal_item {} x{} {}", itemStack.method_7909(), itemStack.method_7947(), reason);
                // The stack is logged before method_5441 is called, so the log records it as it
                // was. The loop then continues to the remaining slots.
                field_7514.method_5441(i);
            }
        }
    }

    @Unique
    @Nullable
    private static String illegalReason(class_1799 itemStack) {
        // A stack of 70 whose method_7914 is 64 returns "stack 70".
        if (itemStack.method_7947() > itemStack.method_7914()) {
            return "stack " + itemStack.method_7947();
        }
        // Only the first enchantment above its method_8183 limit is reported. A level 6 entry with
        // a limit of 5 gives the text of a class_2588 built from method_8184, followed by " 6".
        for (Map.Entry<class_1887, Integer> entry : class_1890.method_8222(itemStack).entrySet()) {
            if (entry.getValue() > entry.getKey().method_8183()) {
                return new class_2588(entry.getKey().method_8184()).getString() + " " + entry.getValue();
            }
        }
        // null means the stack passes.
        return null;
    }
}
