/*
 * Holds the recorded position, angles, dimension and visibility of one replayed entity, and keeps
 * the entity's real world and position in step with them. The dimension and visibility setters
 * store the new value and call place, which moves the entity between worlds only when the wanted
 * world changes. setPos snaps the entity at once, or leaves it to onClientTick when smoothing is
 * on. onClientTick runs after each world tick to ease, freeze and play steps, and onRender runs
 * before each frame to freeze the drawn pose while time is stopped.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.extension.WorldEntityAddable;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.world.ReplaySounds;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * One entity that playback moves: where the recording puts it, in which dimension, and whether it
 * is shown. A server entity is shown in the replay server's world of its dimension; a client-side
 * one, the recorded player, in the client's world while that is its dimension.
 */
public class ReplayEntityTracker<T extends class_1297> {
    /**
     * This is a squared distance, so the limit is 16 blocks: a smoothed entity more than 16 blocks
     * from its new recorded position jumps there instead of easing across.
     */
    private static final double SNAP_DISTANCE_SQUARED = 256.0;

    private final OpponentPlayerTracker tracker;
    private final T target;
    private final boolean clientSide;
    /**
     * Both vectors start as the shared zero constant, and each setter replaces them with a new
     * vector rather than changing it.
     */
    private class_243 spawnPos = class_243.field_1353;
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;
    private WorldTypes dimension = WorldTypes.OVERWORLD;
    private boolean visible = false;
    /**
     * Cleared only by setSpawnPos.
     */
    private boolean dead = false;
    private boolean smoothPos = false;
    /**
     * When set, the next onClientTick makes the previous-tick fields equal the current ones, so
     * that tick shows no movement. It is cleared after one tick.
     */
    private boolean inanimate = false;
    /**
     * -1 means no item use is running, so any real start tick counts as a new use.
     */
    private int useStartTick = -1;
    /**
     * The world the entity is in now, null while it is in none. place compares against it so the
     * entity is never added to the same world twice.
     */
    @Nullable private class_1937 world;

    public ReplayEntityTracker(OpponentPlayerTracker tracker, T target, boolean clientSide) {
        this.tracker = tracker;
        this.target = target;
        this.clientSide = clientSide;
    }

    public T getTarget() {
        return target;
    }

    public OpponentPlayerTracker getTracker() {
        return tracker;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    /**
     * The shared zero vector itself until a spawn point is set.
     */
    public class_243 getSpawnPos() {
        return spawnPos;
    }

    /**
     * The entity comes back to life there, without sliding over from where it was.
     */
    public void setSpawnPos(double x, double y, double z, float yaw, float pitch) {
        spawnPos = new class_243(x, y, z);
        dead = false;
        // A living entity that death left at zero health or less is healed to its maximum first,
        // so it is alive again in the world.
        if (target instanceof class_1309 living && living.method_6032() <= 0.0F) living.method_6033(living.method_6063());
        target.method_5808(x, y, z, yaw, pitch);
        // Marks the entity inanimate so the jump is not drawn as movement on the next tick.
        inanimate = true;
    }

    public boolean isDead() {
        return dead;
    }

    public WorldTypes getDimension() {
        return dimension;
    }

    public void setDimension(WorldTypes dimension) {
        this.dimension = dimension;
        place();
    }

    public void setPos(double x, double y, double z, float yaw, float pitch) {
        this.pos = new class_243(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        // Without smoothing the entity jumps to the new position at once. With smoothing it jumps
        // only when it is more than 16 blocks away, and otherwise onClientTick eases it there. The
        // recorded pos is stored either way.
        if (!smoothPos || target.method_19538().method_1025(pos) > SNAP_DISTANCE_SQUARED) target.method_5808(x, y, z, yaw, pitch);
    }

    public class_243 getPos() {
        return pos;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        place();
    }

    /**
     * Hand 0 is no use, 1 the main hand and 2 the off hand; a use that started at another tick is
     * a new one. A hidden use is not shown.
     */
    public void setItemUse(int hand, int startTick, boolean hidden) {
        // An entity that is not living has no item use, so the call does nothing for it.
        if (!(target instanceof class_1309 living)) return;
        if (hand == 0 || hidden) {
            living.method_6021();
            useStartTick = -1;
        } else if (startTick != useStartTick || !living.method_6115()) {
            useStartTick = startTick;
            // Any hand value other than 0 or 2 is treated as the main hand.
            living.method_6019(hand == 2 ? class_1268.field_5810 : class_1268.field_5808);
        }
    }

    /**
     * The death plays once.
     */
    public void death() {
        if (dead) return;
        dead = true;
        // Setting a living entity's health to 0 starts its death in the world. For any other
        // entity only the flag is recorded.
        if (target instanceof class_1309 living) living.method_6033(0.0F);
    }

    public void inanimateNextTick() {
        inanimate = true;
    }

    public void enableSmoothPos() {
        smoothPos = true;
    }

    /**
     * After the world ticked: a smooth entity goes a third of the way to its recorded position,
     * an inanimate one keeps still for the frame, and steps are heard.
     */
    public void onClientTick() {
        if (smoothPos) {
            class_243 current = target.method_19538();
            // Moves a third of the remaining gap each tick, so the gap shrinks to two thirds each
            // time: a 9 block gap becomes 6, then 4. It closes quickly but never reaches exactly
            // zero unless a snap happens.
            target.method_5808(current.field_1352 + (pos.field_1352 - current.field_1352) / 3.0, current.field_1351 + (pos.field_1351 - current.field_1351) / 3.0,
                    current.field_1350 + (pos.field_1350 - current.field_1350) / 3.0, yaw, pitch);
        }
        if (inanimate) {
            holdStill();
            // Cleared after one use, so inanimateNextTick affects a single tick.
            inanimate = false;
        }
        // Steps are tracked only while the entity is shown and placed in a world.
        if (world != null && visible) ReplaySounds.trackFootsteps(world, target, target.method_19538());
    }

    /**
     * Before a frame is drawn: a paused entity is drawn where it is, not between two ticks.
     */
    public void onRender() {
        // A time scale of 0 means paused. Equal previous and current values leave nothing to draw
        // between, so the frame shows the entity where it stands.
        if (ReplayTimeScale.of(target) == 0.0F) holdStill();
    }

    private void holdStill() {
        // Copies the current position and angles into the previous-tick fields, so any blend
        // between the two gives the current pose.
        target.field_6014 = target.method_23317();
        target.field_6036 = target.method_23318();
        target.field_5969 = target.method_23321();
        target.field_5982 = target.field_6031;
        target.field_6004 = target.field_5965;
    }

    /**
     * Moves the entity into the world it belongs in now, or out of the one it was in.
     */
    private void place() {
        class_1937 wanted = visible ? worldFor(dimension) : null;
        // Returns early when the entity is already in the wanted world, so repeated setDimension
        // or setVisible calls with the same values do not add it again.
        if (wanted == world) return;
        // A client world removes the entity by its id. In any other world, the entity removes
        // itself.
        if (world instanceof class_638 clientWorld) clientWorld.method_2945(target.method_5628());
        else if (world != null) target.method_5650();
        world = wanted;
        if (wanted == null) return;
        // The entity's own fields are reset to the new world before it is added to that world.
        target.field_5988 = false;
        target.field_6002 = wanted;
        if (wanted instanceof class_638 clientWorld) clientWorld.method_2942(target.method_5628(), target);
        else ((WorldEntityAddable) wanted).ranked$spawnEntityInReplay(target);
    }

    @Nullable
    private class_1937 worldFor(WorldTypes dimension) {
        class_310 client = class_310.method_1551();
        if (clientSide) {
            // The client-side entity lives only in the client's current world, and only while that
            // world is the recorded dimension. Otherwise it is in no world.
            return client.field_1687 != null && WorldTypes.fromDimension(client.field_1687.method_8597()) == dimension ? client.field_1687 : null;
        }
        MinecraftServer server = client.method_1576();
        // With no integrated server the result is null, so server-side entities are shown in no
        // world.
        return server == null ? null : dimension.toWorld(server);
    }
}
