/*
 * Drives the replay viewer's camera for each client tick. It switches the client's camera entity
 * between the local player and the focused recorded player, and moves the local and server-side
 * players so they follow that player. It also keeps the recorded player's perspective, fog
 * distance, attack cooldown, hand sway and swing values in step. tick() holds the flow: it resets
 * everything once when a replay ends, and on the first tick of a replay it applies the default
 * camera mode. updateHeldView and rememberView share the static view fields. rememberView stores
 * the last good camera pose, and updateHeldView keeps that pose in place while the focused player
 * cannot be shown. All state is static and is shared through this class.
 */
package com.pelbebex.client.anticheat.replay.camera;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.extension.CinematicCamera;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.overlay.BastionPiglins;
import com.pelbebex.client.anticheat.replay.overlay.BlazeKills;
import com.pelbebex.client.anticheat.replay.overlay.EndCrystals;
import com.pelbebex.client.anticheat.replay.overlay.PathPicker;
import com.pelbebex.client.anticheat.replay.overlay.PathTrails;
import com.pelbebex.client.anticheat.replay.overlay.ReplayNameTags;
import com.pelbebex.client.anticheat.replay.overlay.ReplayTradeHighlight;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayStatusEffect;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;
import com.pelbebex.client.anticheat.replay.world.ReplayAutoContainers;
import com.pelbebex.client.anticheat.replay.world.ReplaySounds;
import com.pelbebex.client.gui.replay.ReplayPieChart;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.utils.TextureUtils;

import java.util.Map;
import java.util.UUID;

import lombok.Getter;

import net.minecraft.class_1068;
import net.minecraft.class_1291;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_5134;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Central player camera control state, per-tick camera bookkeeping and overlay
 * lifecycle.
 */
public final class PlayerCamera {

    /**
     * Starts as FREE_CAM. reset() puts it back to FREE_CAM, and setMode is the path that also
     * re-applies the camera.
     */
    @Getter
    private static CameraMode mode = CameraMode.FREE_CAM;

    /**
     * Smoothed arm angles that follow the spectated player's view; they are set from the view on
     * the first call to updateHandSway after a reset.
     */
    private static float swayYaw;
    private static float swayPitch;
    private static boolean swayStarted = false;

    /**
     * Swing values from the last two ticks; getSwingProgress blends between them.
     */
    private static float prevSwing = 0.0f;
    private static float currentSwing = 0.0f;

    /**
     * Where the focused player was last seen and in which world; tick() parks the spectator there
     * while the player cannot be focused.
     */
    private static class_243 lastFocusedPos = null;

    private static WorldTypes lastFocusedWorld = null;

    /**
     * Last good view of the focused player. viewTracker and viewPos together mean a view is held;
     * clearView() drops them all.
     */
    private static ReplayEntityTracker<ReplayPlayerEntity> viewTracker = null;

    private static class_638 viewWorld = null;

    private static class_243 viewPos = null;

    private static float viewYaw;

    private static float viewPitch;

    /**
     * Set only by updateHeldView, which clears it at the start of every call.
     */
    @Getter
    private static boolean holdingView;

    /**
     * Limit, compared against the value method_5649 gives, beyond which alignPosition stops
     * interpolating and jumps.
     */
    private static final double MAX_INTERPOLATED_DISTANCE = 64.0;

    /**
     * Lets tick() tell the first replay tick and the first non-replay tick apart from the rest.
     */
    private static boolean wasInReplay = false;

    private static boolean debugUiOpen = false;

    /**
     * UI mode saved when the debug flag turned on, so it can be restored when the flag turns off.
     */
    private static ReplayUi.Mode modeBeforeDebug = null;

    private PlayerCamera() {
    }

    /**
     * Changing mode drops any held view first, so a view taken in the old mode is never reused.
     */
    public static void setMode(CameraMode newMode) {
        mode = newMode;
        clearView();
        apply();
    }

    /**
     * Brings the camera back to free cam and clears the swing, sway start and last-focused state,
     * but does not call apply().
     */
    public static void reset() {
        mode = CameraMode.FREE_CAM;
        swayStarted = false;
        prevSwing = 0.0f;
        currentSwing = 0.0f;
        lastFocusedPos = null;
        lastFocusedWorld = null;
        clearView();
    }

    private static void clearView() {
        viewTracker = null;
        viewWorld = null;
        viewPos = null;
        holdingView = false;
    }

    /**
     * Does nothing until client.field_1724 exists. Outside PLAYER_CAM, or when no focused entity
     * is visible, the camera falls back to the local player.
     */
    public static void apply() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        class_4184 camera = client.field_1773.method_19418();
        if (camera instanceof CinematicCamera) {
            ((CinematicCamera) camera).ranked$setCinematicActive(mode == CameraMode.THIRD_PERSON);
        }
        // Perspective is synced before the camera entity is chosen, so both reflect the same mode.
        syncPerspective(client);
        ReplayPlayerEntity focused = mode == CameraMode.PLAYER_CAM ? getFocusedEntity() : null;
        client.method_1504(focused == null ? client.field_1724 : focused);
    }

    private static void syncPerspective(class_310 client) {
        // Only PLAYER_CAM uses the recorded perspective; the other modes force 0.
        client.field_1690.field_1850 = mode == CameraMode.PLAYER_CAM ? recordedPerspective() : 0;
    }

    /**
     * Limits fog to what the recorded player could see, only in a non-free, non-ghost camera with
     * a visible focused target.
     */
    public static float fogViewDistance(float viewDistance) {
        if (!ReplayProcessor.isReplaying() || mode == CameraMode.FREE_CAM || isGhostMode()) {
            return viewDistance;
        }
        ReplayEntityTracker<ReplayPlayerEntity> tracker = getFocusedPlayerTracker();
        if (tracker == null || !tracker.isVisible() || tracker.getTarget().field_6002 == null) {
            return viewDistance;
        }
        int renderDistance = getRecordedRenderDistance();
        // A recorded distance of 0 (also the default when nothing is focused) leaves the fog
        // unchanged.
        if (renderDistance <= 0) {
            return viewDistance;
        }
        ReplayPlayerEntity target = tracker.getTarget();
        // Eye position is the target's position raised by method_5751 on y.
        class_243 eyes = target.method_19538().method_1031(0.0D, target.method_5751(), 0.0D);
        double cameraOffset = class_310.method_1551()
                .field_1773
                .method_19418()
                .method_19326()
                .method_1022(eyes);
        // The limit is chunks times 16 plus the camera's distance from the eyes. For example, 8
        // chunks with the camera 4 blocks behind gives 8*16+4 = 132, and the result is
        // min(viewDistance, 132).
        return Math.min(viewDistance, renderDistance * 16 + (float) cameraOffset);
    }

    /**
     * Recorded render distance of the focused player at the processor's current tick, or 0 when
     * there is no processor, no focused tracker or no state.
     */
    public static int getRecordedRenderDistance() {
        return PelbeBexClient.getReplayProcessor()
                .flatMap(processor -> processor.getFocusedTracker()
                        .map(OpponentPlayerTracker::getReplayPlayerTracker)
                        .map(tracker -> tracker.getStateAt(processor.getCurrentTicks()))
                        .map(ReplayPlayerState::getRenderDistance))
                .orElse(0);
    }

    /**
     * Returns 1 (fully charged) when there is no processor or no focused tracker.
     */
    public static float getAttackCooldownProgress(float tickDelta) {
        return PelbeBexClient.getReplayProcessor()
                .flatMap(processor -> processor.getFocusedTracker()
                        .map(OpponentPlayerTracker::getReplayPlayerTracker)
                        .map(tracker -> attackCooldownProgress(tracker, tickDelta)))
                .orElse(1.0f);
    }

    /**
     * Rebuilds the attack-speed attribute from the recorded state: the main-hand item's modifiers
     * plus those of active effects. It then measures charge from the frame time since the recorded
     * reset tick.
     */
    private static float attackCooldownProgress(ReplayPlayerTracker tracker, float tickDelta) {
        double time = tracker.getFrameTime(tickDelta);
        int tick = class_3532.method_15357(time);
        ReplayPlayerState state = tracker.getStateAt(tick);
        // A negative reset tick, like a missing state, reports full charge.
        if (state == null || state.getAttackResetTick() < 0) {
            return 1.0f;
        }

        // A fresh, empty attribute instance; the lambda given to it does nothing.
        class_1324 attackSpeed = new class_1324(class_5134.field_23723, instance -> {
        });
        state.getEquippedStack(class_1304.field_6173)
                .method_7926(class_1304.field_6173)
                .get(class_5134.field_23723)
                .forEach(attackSpeed::method_26835);
        // Effect ids that method_5569 cannot resolve, and effects with no time remaining at this
        // tick, are skipped.
        for (Map.Entry<Integer, ReplayStatusEffect> entry : state.getEffects().entrySet()) {
            class_1291 effect = class_1291.method_5569(entry.getKey());
            if (effect == null || entry.getValue().getRemaining(tick) <= 0) {
                continue;
            }
            class_1322 modifier = effect.method_5565().get(class_5134.field_23723);
            if (modifier == null) {
                continue;
            }
            // The modifier is copied with the amount that effect.method_5563 computes for the
            // recorded amplifier, so stronger effects add more.
            attackSpeed.method_26835(new class_1322(
                    modifier.method_6189(),
                    modifier.method_6185(),
                    effect.method_5563(entry.getValue().getAmplifier(), modifier),
                    modifier.method_6182()));
        }
        // Ticks for one full charge are 20 divided by the attribute value. For example, a value of
        // 1.6 gives 12.5 ticks, so a frame time 6.25 ticks after the reset gives 0.5.
        float ticksPerCharge = (float) (1.0D / attackSpeed.method_6194() * 20.0D);
        return class_3532.method_15363((float) (time - state.getAttackResetTick()) / ticksPerCharge, 0.0f, 1.0f);
    }

    /**
     * Recorded perspective at the current tick, or 0 whenever any step of the lookup is empty.
     */
    private static int recordedPerspective() {
        return PelbeBexClient.getReplayProcessor()
                .flatMap(processor -> processor.getFocusedTracker()
                        .map(OpponentPlayerTracker::getReplayPlayerTracker)
                        .map(tracker -> tracker.getStateAt(processor.getCurrentTicks()))
                        .map(ReplayPlayerState::getPerspective))
                .orElse(0);
    }

    /**
     * Runs once per client tick. The exit cleanup runs only on the first tick after a replay ends,
     * and the rest runs only while replaying.
     */
    public static void tick() {
        class_310 client = class_310.method_1551();

        boolean inReplay = ReplayProcessor.isReplaying();
        // The camera entity goes back to the local player here, because reset() alone does not
        // re-apply the camera.
        if (!inReplay && wasInReplay) {
            wasInReplay = false;
            reset();
            ReplaySounds.stopDragonDeath();
            ReplayAutoContainers.reset();
            ReplayPieChart.reset();
            ReplayTradeHighlight.reset();
            PathPicker.reset();
            debugUiOpen = false;
            modeBeforeDebug = null;
            if (client.field_1724 != null) {
                client.method_1504(client.field_1724);
            }
        }

        if (!inReplay) {
            return;
        }

        // Dimension following comes before the camera switch, so the focus check below sees the
        // world the watcher may have just been sent to.
        ReplayControls.releaseHeld();
        syncPerspective(client);
        followDimension(client);

        // In PLAYER_CAM, when the focused player is gone, the camera returns to the local player.
        // The spectator is parked at the last seen spot, but only if it is still in the same
        // world.
        if (client.field_1687 != null && client.field_1724 != null && mode == CameraMode.PLAYER_CAM) {
            ReplayPlayerEntity focused = getFocusedEntity();
            class_1297 cameraEntity = client.method_1560();
            if (focused != null) {
                if (cameraEntity != focused) {
                    client.method_1504(focused);
                }
                lastFocusedPos = focused.method_19538();
                lastFocusedWorld = WorldTypes.fromDimension(client.field_1687.method_8597());
            } else {
                if (cameraEntity != client.field_1724) {
                    client.method_1504(client.field_1724);
                }
                if (lastFocusedPos != null && lastFocusedWorld == WorldTypes.fromDimension(client.field_1687.method_8597())) {
                    moveSpectatorTo(client, lastFocusedPos.method_10216(), lastFocusedPos.method_10214(), lastFocusedPos.method_10215());
                }
            }
        }

        // Any recorded player used as the camera is smoothed and followed, though
        // moveSpectatorToPlayer itself acts only in PLAYER_CAM.
        ReplayPlayerEntity spectated = getSpectatedPlayer();
        if (spectated != null) {
            alignRotation(spectated);
            alignPosition(spectated);
            moveSpectatorToPlayer(client, spectated);
        }

        trackSwing();
        ReplaySounds.tick();
        ReplayAutoContainers.tick();
        PathTrails.tick();
        PathPicker.tick();
        updateCounters(client);
        EndCrystals.update(client);

        ReplayNameTags.update();

        // On the first replay tick, the steps above ran with the earlier mode. setMode then
        // applies the default right away and clears any held view.
        if (!wasInReplay) {
            ReplayUi.reset();
            setMode(ReplaySettings.getDefaultCameraMode());
        }
        wasInReplay = true;

        // The debug flag is synced before the screen applies its UI mode, so a hide or restore
        // takes effect on this same tick.
        syncDebugUi(client);
        ReplayScreen.applyUiMode();
        ReplayCameraValue.settle();
    }

    /**
     * With no focused entity, the counter overlays and the crystal overlay are cleared rather than
     * left showing stale values.
     */
    private static void updateCounters(class_310 client) {
        ReplayPlayerEntity focused = getFocusedEntity();
        if (focused == null) {
            BastionPiglins.clear();
            BlazeKills.clear();
            EndCrystals.clear();
            return;
        }
        BastionPiglins.update(client, focused);
        BlazeKills.update(client, focused);
    }

    /**
     * Copies the spectated player's interpolated view onto the local player, then eases the sway
     * angles toward that view.
     */
    public static void updateHandSway(class_746 player, ReplayPlayerEntity spectated, float tickDelta, float frameDuration) {
        float viewYaw = spectated.field_5982 + class_3532.method_15393(spectated.field_6031 - spectated.field_5982) * tickDelta;
        float viewPitch = spectated.field_6004 + (spectated.field_5965 - spectated.field_6004) * tickDelta;
        player.field_5982 = viewYaw;
        player.field_6031 = viewYaw;
        player.field_6004 = viewPitch;
        player.field_5965 = viewPitch;

        // The first call starts the sway at the view, so the arm does not swing in from an old
        // angle.
        if (!swayStarted) {
            swayYaw = viewYaw;
            swayPitch = viewPitch;
            swayStarted = true;
        }

        // Rebases swayYaw next to viewYaw through method_15393, so the easing below closes the
        // reduced gap rather than a whole-turn gap.
        swayYaw = viewYaw - class_3532.method_15393(viewYaw - swayYaw);
        // Rate is 1 - 0.5^frameDuration, so a frameDuration of 1 closes half the gap. The 0.0001
        // floor keeps the rate above zero for zero or negative durations.
        float rate = 1.0f - (float) Math.pow(0.5, Math.max(frameDuration, 0.0001f));
        swayYaw += (viewYaw - swayYaw) * rate;
        swayPitch += (viewPitch - swayPitch) * rate;

        player.field_3931 = swayYaw;
        player.field_3932 = swayYaw;
        player.field_3914 = swayPitch;
        player.field_3916 = swayPitch;
    }

    /**
     * Interpolates the swing between ticks.
     */
    public static float getSwingProgress(float tickDelta) {
        float delta = currentSwing - prevSwing;
        // When the value wrapped past 1 it is carried forward. For example, prev 0.9 and current
        // 0.1 give a delta of 0.2, so a tickDelta of 0.5 yields 1.0.
        if (delta < 0.0f) {
            delta += 1.0f;
        }
        return prevSwing + delta * tickDelta;
    }

    /**
     * Null unless a focused tracker exists, is visible, and its target has a non-null field_6002
     * with field_5988 false.
     */
    @Nullable
    public static ReplayPlayerEntity getFocusedEntity() {
        ReplayEntityTracker<ReplayPlayerEntity> tracker = getFocusedPlayerTracker();
        if (tracker == null || !tracker.isVisible()) {
            return null;
        }
        ReplayPlayerEntity target = tracker.getTarget();
        return target.field_6002 == null || target.field_5988 ? null : target;
    }

    /**
     * Entity tracker of the processor's focused player, or null.
     */
    @Nullable
    private static ReplayEntityTracker<ReplayPlayerEntity> getFocusedPlayerTracker() {
        return PelbeBexClient.getReplayProcessor()
                .flatMap(ReplayProcessor::getFocusedTracker)
                .map(tracker -> tracker.getReplayPlayerTracker().getEntityTracker())
                .orElse(null);
    }

    /**
     * True only when the camera already is the target, the target is visible and in this world,
     * the dimension matches, and method_12123 reports the target's chunk. The chunk is found by
     * flooring x and z and shifting right by 4, so x = 37.5 gives chunk 2 and x = -1 gives chunk
     * -1.
     */
    private static boolean isViewReady(ReplayEntityTracker<ReplayPlayerEntity> tracker, class_638 world, class_1297 cameraEntity) {
        ReplayPlayerEntity target = tracker.getTarget();
        return cameraEntity == target
                && tracker.isVisible()
                && target.field_6002 == world
                && !target.field_5988
                && tracker.getDimension() == WorldTypes.fromDimension(world.method_8597())
                && world.method_2935().method_12123(class_3532.method_15357(target.method_23317()) >> 4, class_3532.method_15357(target.method_23321()) >> 4);
    }

    /**
     * Returns true while the focused player cannot be shown, and then the stored view should be
     * used instead. It returns false once the view is ready, or when the spawn position is the
     * very object class_243.field_1353.
     */
    public static boolean updateHeldView(class_1297 cameraEntity) {
        holdingView = false;
        class_638 world = class_310.method_1551().field_1687;
        ReplayEntityTracker<ReplayPlayerEntity> tracker = getFocusedPlayerTracker();
        if (mode != CameraMode.PLAYER_CAM || !ReplayProcessor.isReplaying() || tracker == null || world == null) {
            return false;
        }
        if (isViewReady(tracker, world, cameraEntity) || tracker.getSpawnPos() == class_243.field_1353) {
            return false;
        }

        // A view counts as held only if it was taken for this same tracker.
        boolean held = viewTracker == tracker && viewPos != null;
        // The view is rebuilt from the tracker's position, raised by method_5751, whenever there
        // is none yet or the world changed, as long as the tracker's dimension matches.
        if (!held || viewWorld != world) {
            if (tracker.getDimension() == WorldTypes.fromDimension(world.method_8597())) {
                viewTracker = tracker;
                viewWorld = world;
                viewPos = tracker.getPos().method_1031(0.0D, tracker.getTarget().method_5751(), 0.0D);
                viewYaw = tracker.getYaw();
                viewPitch = tracker.getPitch();
            } else if (!held) {
                return false;
            }
        }

        holdingView = true;
        return true;
    }

    /**
     * Stores the camera's pose only while isViewReady holds, so updateHeldView always falls back
     * to the last pose taken from a ready view.
     */
    public static void rememberView(class_4184 camera) {
        class_638 world = class_310.method_1551().field_1687;
        ReplayEntityTracker<ReplayPlayerEntity> tracker = getFocusedPlayerTracker();
        if (mode != CameraMode.PLAYER_CAM || tracker == null || world == null) {
            return;
        }
        if (!isViewReady(tracker, world, camera.method_19331())) {
            return;
        }
        viewTracker = tracker;
        viewWorld = world;
        viewPos = camera.method_19326();
        viewYaw = camera.method_19330();
        viewPitch = camera.method_19329();
    }

    public static class_243 getViewPos() {
        return viewPos;
    }

    public static float getViewYaw() {
        return viewYaw;
    }

    public static float getViewPitch() {
        return viewPitch;
    }

    /**
     * Null unless the current camera entity is a ReplayPlayerEntity.
     */
    @Nullable
    public static ReplayPlayerEntity getSpectatedPlayer() {
        class_1297 cameraEntity = class_310.method_1551().method_1560();
        return cameraEntity instanceof ReplayPlayerEntity ? (ReplayPlayerEntity) cameraEntity : null;
    }

    /**
     * Hides the replay UI while client.field_1690.field_1866 is on and restores the saved mode
     * when it turns off. If the UI is shown again while the flag is on, the flag is turned off.
     */
    private static void syncDebugUi(class_310 client) {
        if (debugUiOpen && client.field_1690.field_1866 && ReplayUi.getMode() != ReplayUi.Mode.HIDDEN) {
            client.field_1690.field_1866 = false;
        }
        boolean open = client.field_1690.field_1866;
        if (open == debugUiOpen) {
            return;
        }
        debugUiOpen = open;
        if (open) {
            modeBeforeDebug = ReplayUi.getMode();
            ReplayUi.setMode(ReplayUi.Mode.HIDDEN);
        } else if (modeBeforeDebug != null && ReplayUi.getMode() == ReplayUi.Mode.HIDDEN) {
            ReplayUi.setMode(modeBeforeDebug);
        }
    }

    /**
     * False when there is no replay processor.
     */
    public static boolean isGhostMode() {
        return PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isGhostMode).orElse(false);
    }

    public static boolean isLocalPlayer(class_1297 entity) {
        return entity == class_310.method_1551().field_1724;
    }

    /**
     * Uses the skin UUID mapped to the entity's method_5667 value, or the class_1068.method_4649
     * default when none is mapped.
     */
    public static class_2960 getSkinTexture(ReplayPlayerEntity entity) {
        UUID skinUuid = ReplayPlayerEntity.replayPlayerEntitySkins.get(entity.method_5667());
        return skinUuid == null ? class_1068.method_4649() : TextureUtils.getPlayerSkin(skinUuid.toString());
    }

    /**
     * Shifts the swing one tick, and reads 0 when nothing is spectated or the spectated entity is
     * not usable.
     */
    private static void trackSwing() {
        ReplayPlayerEntity spectated = getSpectatedPlayer();
        prevSwing = currentSwing;
        currentSwing = spectated == null || spectated.field_6002 == null || spectated.field_5988 ? 0.0f : spectated.field_6251;
    }

    /**
     * With the setting on, the watcher goes into the world the focused player is in, and the client
     * with it.
     */
    private static void followDimension(class_310 client) {
        // Skips when there is no tracker, integrated server or world, when the spawn position is
        // class_243.field_1353, when the processor's setting is off, or when the dimensions
        // already match.
        ReplayEntityTracker<ReplayPlayerEntity> tracker = getFocusedPlayerTracker();
        MinecraftServer server = client.method_1576();
        if (tracker == null || server == null || client.field_1687 == null || tracker.getSpawnPos() == class_243.field_1353
                || !PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isFollowDimension).orElse(false)
                || tracker.getDimension() == WorldTypes.fromDimension(client.field_1687.method_8597())) {
            return;
        }
        // The world and position are taken on this thread and then captured, so the server task
        // uses this tick's values.
        class_3218 world = tracker.getDimension().toWorld(server);
        class_243 pos = tracker.getPos();
        server.execute(() -> {
            for (class_3222 serverPlayer : server.method_3760().method_14571()) {
                // Only players in another world are moved, each keeping its own field_6031 and
                // field_5965 angles.
                if (serverPlayer.method_14220() != world) serverPlayer.method_14251(world, pos.field_1352, pos.field_1351, pos.field_1350, serverPlayer.field_6031, serverPlayer.field_5965);
            }
        });
    }

    /**
     * Keeps the players on the spectated entity in PLAYER_CAM only; the other modes leave the
     * players where they are.
     */
    private static void moveSpectatorToPlayer(class_310 client, ReplayPlayerEntity spectated) {
        if (mode != CameraMode.PLAYER_CAM) {
            return;
        }
        moveSpectatorTo(client, spectated);
    }

    /**
     * Does nothing when there is no focused entity.
     */
    public static void snapToFocusedPlayer(class_310 client) {
        moveSpectatorTo(client, getFocusedEntity());
    }

    private static void moveSpectatorTo(class_310 client, ReplayPlayerEntity target) {
        if (target == null) {
            return;
        }
        moveSpectatorTo(client, target.method_23317(), target.method_23318(), target.method_23321());
    }

    /**
     * Moves the local player right away. Then, when an integrated server exists, it queues a move
     * of every server player, and each one is passed to its world's method_14178().method_14096.
     */
    private static void moveSpectatorTo(class_310 client, double x, double y, double z) {
        if (client.field_1724 == null) {
            return;
        }

        client.field_1724.method_5814(x, y, z);

        MinecraftServer server = client.method_1576();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            for (class_3222 serverPlayer : server.method_3760().method_14571()) {
                serverPlayer.method_5814(x, y, z);
                serverPlayer.method_14220().method_14178().method_14096(serverPlayer);
            }
        });
    }

    /**
     * Each previous angle becomes the current angle minus the difference through method_15393, so
     * interpolation spans the reduced difference rather than a whole-turn jump.
     */
    private static void alignRotation(ReplayPlayerEntity entity) {
        entity.field_5982 = entity.field_6031 - class_3532.method_15393(entity.field_6031 - entity.field_5982);
        entity.field_6004 = entity.field_5965 - class_3532.method_15393(entity.field_5965 - entity.field_6004);
        entity.field_6259 = entity.field_6241 - class_3532.method_15393(entity.field_6241 - entity.field_6259);
    }

    private static void alignPosition(ReplayPlayerEntity entity) {
        // Within the limit the previous coordinates stay as they are; beyond it, both previous
        // sets snap to the current position so the entity does not slide across the gap.
        if (entity.method_5649(entity.field_6014, entity.field_6036, entity.field_5969) <= MAX_INTERPOLATED_DISTANCE) {
            return;
        }
        entity.field_6014 = entity.method_23317();
        entity.field_6036 = entity.method_23318();
        entity.field_5969 = entity.method_23321();
        entity.field_6038 = entity.method_23317();
        entity.field_5971 = entity.method_23318();
        entity.field_5989 = entity.method_23321();
    }
}
