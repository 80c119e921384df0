package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.gui.replay.ReplayNotice;

import net.minecraft.class_1297;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3966;

/**
 * Pick mode: the entity under the camera's aim glows, and attacking it toggles its path trail.
 */
public final class PathPicker
{

    /**
     * How far from the camera an entity can be picked.
     */
    private static final double REACH = 48;

    /**
     * All state is static. The start and stop methods undo each other's camera and UI changes,
     * while reset only drops the state.
     */
    private static boolean active;
    private static class_1297 target;
    private static CameraMode previousCamera;
    private static ReplayUi.Mode previousUi;

    private PathPicker()
    {
    }

    public static boolean isActive()
    {
        return active;
    }

    public static class_1297 getTarget()
    {
        return target;
    }

    public static void start()
    {
        // A second start is ignored, so previousCamera and previousUi keep the modes from before
        // pick mode.
        if (active)
        {
            return;
        }

        previousCamera = PlayerCamera.getMode();
        previousUi = ReplayUi.getMode();
        active = true;
        setTarget(null);

        PlayerCamera.setMode(CameraMode.FREE_CAM);
        ReplayUi.setMode(ReplayUi.Mode.HIDDEN);
    }

    public static void stop()
    {
        stop(true);
    }

    /**
     * Leaves pick mode and restores the previous camera mode.
     *
     * @param restoreUi whether the previous UI mode is restored as well.
     */
    private static void stop(boolean restoreUi)
    {
        if (!active)
        {
            return;
        }

        // The flag is cleared first, so pick returns false from here on.
        active = false;
        setTarget(null);

        if (previousCamera != null)
        {
            PlayerCamera.setMode(previousCamera);
        }
        if (restoreUi && previousUi != null)
        {
            ReplayUi.setMode(previousUi);
        }
    }

    /**
     * Clears the state without touching the camera, the UI or the glow.
     */
    public static void reset()
    {
        // Fields are set directly rather than through setTarget, so an entity still glowing keeps
        // its glow.
        active = false;
        target = null;
        previousCamera = null;
        previousUi = null;
    }

    public static void tick()
    {
        if (!active)
        {
            return;
        }

        // Showing the UI again ends pick mode and keeps the newly chosen UI mode.
        if (ReplayUi.getMode() != ReplayUi.Mode.HIDDEN)
        {
            stop(false);

            return;
        }

        class_310 client = class_310.method_1551();
        class_1297 camera = client.method_1560();

        // Without a world or a camera entity, the highlight is dropped rather than left on the
        // last target.
        if (client.field_1687 == null || camera == null)
        {
            setTarget(null);

            return;
        }

        class_243 eye = camera.method_5836(1.0F);
        // The ray ends REACH, 48 blocks, along the look vector from the eye.
        class_243 end = eye.method_1019(camera.method_5828(1.0F).method_1021(REACH));
        // The candidate box is built from the camera's box, the same 48-block look vector and a
        // margin of 1.0.
        class_238 range = camera.method_5829()
                .method_18804(camera.method_5828(1.0F).method_1021(REACH)).method_1014(1.0D);

        // Only entities with a recorded path can be picked.
        class_3966 hit = class_1675.method_18075(camera, eye, end, range,
                entity -> entity != camera && PathTrails.hasPath(entity), REACH * REACH);

        // No hit clears the highlight.
        setTarget(hit == null ? null : hit.method_17782());
    }

    /**
     * Moves the glow highlight to the given entity.
     */
    private static void setTarget(class_1297 entity)
    {
        // Re-selecting the same entity changes no glow, which also makes clearing with nothing
        // highlighted a no-op.
        if (target == entity)
        {
            return;
        }

        setGlow(target, false);
        target = entity;
        setGlow(target, true);
    }

    private static void setGlow(class_1297 entity, boolean glowing)
    {
        // Entities without a world are skipped, so method_5834 is never called on them.
        if (entity == null || entity.field_6002 == null)
        {
            return;
        }

        entity.method_5834(glowing);
    }

    /**
     * Toggles the path trail of the highlighted entity and shows a notice.
     *
     * @return whether an entity was picked.
     */
    public static boolean pick()
    {
        // Nothing is toggled outside pick mode or with no entity under the aim.
        if (!active || target == null)
        {
            return false;
        }

        // The notice key follows the result of togglePicked: true means the path was added.
        boolean added = PathTrails.togglePicked(target);
        ReplayNotice.show(new class_2588(
                added ? "projectelo.notice.path_added" : "projectelo.notice.path_removed",
                target.method_5477()));

        return true;
    }

}
