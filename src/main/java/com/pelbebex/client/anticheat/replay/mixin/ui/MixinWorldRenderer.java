/*
 * Hooks replay features into class_761's rendering: cloud timing, fog distance and overlay drawing
 * at fixed call sites inside method_22710. Each hook hands off to a static replay helper
 * (PlayerCamera, GhostBoats, PathTrails, DragonOverlay, ReplayXray) and keeps no state of its own.
 * The xray outlines are rendered inside method_22710, drawn at the tail of method_3254, and their
 * shader is closed at the start of method_3296. It also implements BlockBreakingStack by emptying
 * both shadowed breaking-info maps.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.extension.BlockBreakingStack;
import com.pelbebex.client.anticheat.replay.overlay.DragonOverlay;
import com.pelbebex.client.anticheat.replay.overlay.PathTrails;
import com.pelbebex.client.anticheat.replay.overlay.ReplayXray;
import com.pelbebex.client.anticheat.replay.render.GhostBoats;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.SortedSet;

import net.minecraft.class_1159;
import net.minecraft.class_3191;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_898;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public abstract class MixinWorldRenderer implements BlockBreakingStack
{

    @Shadow @Final private class_898 field_4109;
    @Shadow @Final private Int2ObjectMap<class_3191> field_4058;
    @Shadow @Final private Long2ObjectMap<SortedSet<class_3191>> field_20950;
    /**
     * This value is still used when there is no replay processor, or when the present processor
     * does not stop ticks.
     */
    @Shadow private int field_4073;

    /**
     * While the replay stops the world ticks, the clouds follow the replay's tick count instead.
     */
    @Redirect(method = "method_3259", at = @At(value = "FIELD", target = "Lnet/minecraft/class_761;field_4073:I", opcode = Opcodes.GETFIELD))
    private int moveCloudsWithReplayTime(class_761 renderer)
    {
        // If there is no processor, or shouldStopTick is false, the renderer's own counter is
        // used. If a processor stops ticks at a current tick of 1200, the clouds are placed for
        // tick 1200 whatever field_4073 holds.
        return PelbeBexClient.getReplayProcessor()
                .filter(ReplayProcessor::shouldStopTick)
                .map(ReplayProcessor::getCurrentTicks)
                .orElse(this.field_4073);
    }

    /**
     * Lets the replay camera adjust the fog view distance.
     */
    @Redirect(method = "method_22710", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_757;method_3193()F"))
    private float runnerFogDistance(class_757 gameRenderer)
    {
        // The vanilla value from method_3193 goes through PlayerCamera.fogViewDistance, which
        // decides the final value. Without an ordinal, every matching call in method_22710 is
        // redirected.
        return PlayerCamera.fogViewDistance(gameRenderer.method_3193());
    }

    /**
     * Ghost boats are drawn right before the particles.
     */
    @Inject(method = "method_22710", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_702;method_3049(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597$class_4598;Lnet/minecraft/class_765;Lnet/minecraft/class_4184;F)V"))
    private void renderReplayOverlays(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline, class_4184 camera, class_757 gameRenderer, class_765 lightmapTextureManager, class_1159 matrix4f, CallbackInfo ci)
    {
        // The hook runs just before each method_3049 call in method_22710, using the shadowed
        // field_4109 together with the frame's camera and tick delta.
        GhostBoats.renderAfterWater(this.field_4109, matrices, camera, tickDelta);
    }

    /**
     * Path trails and the dragon overlay are drawn where the translucent layer is fetched.
     */
    @Inject(method = "method_22710", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1921;method_23583()Lnet/minecraft/class_1921;"))
    private void renderPathTrails(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline, class_4184 camera, class_757 gameRenderer, class_765 lightmapTextureManager, class_1159 matrix4f, CallbackInfo ci)
    {
        // Trails are drawn before the dragon overlay, at each point where method_23583 is invoked.
        PathTrails.render(matrices, camera, tickDelta);
        DragonOverlay.render(matrices, camera, tickDelta);
    }

    /**
     * The xray outlines are rendered before the outline buffers are drawn.
     */
    @Inject(method = "method_22710", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4618;method_23285()V"))
    private void renderXrayOutlines(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline, class_4184 camera, class_757 gameRenderer, class_765 lightmapTextureManager, class_1159 matrix4f, CallbackInfo ci)
    {
        // The hook runs before each method_23285 call, so these outlines go in before that call
        // runs.
        ReplayXray.renderOutlines(matrices, camera, tickDelta);
    }

    /**
     * The xray outlines are drawn after the entity outline framebuffer.
     */
    @Inject(method = "method_3254", at = @At("TAIL"))
    private void drawXrayOutlines(CallbackInfo ci)
    {
        // The hook runs after the rest of method_3254 has finished.
        ReplayXray.drawOutlines();
    }

    /**
     * The xray shader is closed whenever the outline shader is reloaded.
     */
    @Inject(method = "method_3296", at = @At("HEAD"))
    private void reloadXrayShader(CallbackInfo ci)
    {
        // At the head of method_3296, the xray shader is closed before that method's own work.
        ReplayXray.closeShader();
    }

    @Override
    public void ranked$clearAllBreakingInfo()
    {
        // Both maps hold class_3191 entries, one keyed by int and one by long. Both are cleared
        // together so that neither keeps entries the other has lost.
        field_4058.clear();
        field_20950.clear();
    }

}
