/*
 * Draws the focused player's dragon fight in the world as lines, plus a label. render first checks
 * isAvailable. It then reads the fight's node graph, path and target at the tracker's current tick
 * and writes crosses and segments into one shared line buffer. That buffer is drawn once, before
 * the phase text is placed over the dragon. The static flags, set through their setters, choose
 * which parts are drawn.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayDragonFight;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import net.minecraft.class_1510;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2588;
import net.minecraft.class_287;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.jetbrains.annotations.Nullable;

/**
 * What playback shows of the dragon fight the focused player is in: the dragon's node graph, the
 * path it follows, its target, the node nearest to it and its phase.
 */
public final class DragonOverlay {
    /**
     * RGB colours; PathTrails.vertex splits each one into channels and always writes it fully
     * opaque.
     */
    private static final int GRAPH = 0xAAAAAA;
    private static final int PATH = 0x55FF55;
    private static final int TARGET = 0xFF5555;
    private static final int CLOSEST = 0xFFFF55;
    /**
     * A buffer source of this class's own, built on a class_287 of 256. Every part of a frame
     * writes into it, and the method_22993 call ends it once.
     */
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(new class_287(256));
    /**
     * The graph and the closest node start hidden; the path, target and phase start shown.
     */
    private static boolean showGraph;
    private static boolean showPath = true;
    private static boolean showTarget = true;
    private static boolean showClosest;
    private static boolean showPhase = true;

    private DragonOverlay() {
    }

    public static boolean isShowGraph() {
        return showGraph;
    }

    public static void setShowGraph(boolean show) {
        showGraph = show;
    }

    public static boolean isShowPath() {
        return showPath;
    }

    public static void setShowPath(boolean show) {
        showPath = show;
    }

    public static boolean isShowTarget() {
        return showTarget;
    }

    public static void setShowTarget(boolean show) {
        showTarget = show;
    }

    public static boolean isShowClosest() {
        return showClosest;
    }

    public static void setShowClosest(boolean show) {
        showClosest = show;
    }

    public static boolean isShowPhase() {
        return showPhase;
    }

    public static void setShowPhase(boolean show) {
        showPhase = show;
    }

    /**
     * The focused player's tracker while that player is in the End.
     */
    @Nullable
    public static OpponentPlayerTracker focusedInEnd() {
        return PelbeBexClient.getReplayProcessor().flatMap(ReplayProcessor::getFocusedTracker)
                .filter(tracker -> {
                    ReplayPlayerState state = tracker.getReplayPlayerTracker().getStateAt(tracker.getCurrentTicks());
                    return state != null && state.getWorldType() == WorldTypes.END;
                }).orElse(null);
    }

    /**
     * Only while the focused player is in the End and its fight shows a dragon, so not with ghosts.
     */
    public static boolean isAvailable() {
        // focusedInEnd gives null unless a processor, a focused tracker and a state at the current
        // tick all exist and that state is END, so all of these must hold before ghost mode and
        // the dragon are checked.
        OpponentPlayerTracker tracker = focusedInEnd();
        return tracker != null && !tracker.isGhostMode() && tracker.getDragonFight().getDragon().isPresent();
    }

    public static void render(class_4587 matrices, class_4184 camera, float tickDelta) {
        if (!isAvailable()) {
            return;
        }
        OpponentPlayerTracker tracker = focusedInEnd();
        ReplayDragonFight fight = tracker.getDragonFight();
        class_1510 dragon = fight.getDragon().orElse(null);
        if (dragon == null) {
            return;
        }
        int tick = tracker.getCurrentTicks();
        // The graph may be null. The graph and closest-node parts then draw nothing, while the
        // path still passes the null graph to positionOf.
        class_2338[] graph = fight.getNodesAt(tick);
        class_243 cam = camera.method_19326();
        class_4588 lines = BUFFERS.getBuffer(class_1921.method_23594());
        if (showGraph && graph != null) {
            for (class_2338 node : graph) {
                cross(matrices, lines, center(node), cam, GRAPH);
            }
        }
        ReplayDragonFight.DragonPath path = fight.getPathAt(tick);
        if (showPath && path != null) {
            // A node that positionOf cannot place is skipped without breaking the chain, so the
            // segment joins the last placed node to the next one; with a single placed node no
            // line is drawn.
            class_243 last = null;
            for (int i = 0; i < path.getNodes().length; i++) {
                class_2338 node = path.positionOf(i, graph);
                if (node == null) {
                    continue;
                }
                if (last != null) {
                    line(matrices, lines, last, center(node), cam, PATH);
                }
                last = center(node);
            }
        }
        class_243 target = fight.getTargetAt(tick);
        if (showTarget && target != null) {
            // The target gets a line from the dragon's position and a cross of its own, both in
            // the target colour.
            line(matrices, lines, dragon.method_19538(), target, cam, TARGET);
            cross(matrices, lines, target, cam, TARGET);
        }
        if (showClosest && graph != null && graph.length > 0) {
            // Each node's centre is compared with method_1025 against the dragon's position. Only
            // a strictly smaller value replaces the current pick, so on a tie the earlier node
            // stays.
            class_2338 closest = graph[0];
            for (class_2338 node : graph) {
                if (center(node).method_1025(dragon.method_19538()) < center(closest).method_1025(dragon.method_19538())) {
                    closest = node;
                }
            }
            cross(matrices, lines, center(closest), cam, CLOSEST);
        }
        // The line buffer is ended before the phase text is pushed onto the matrices.
        BUFFERS.method_22993();
        if (showPhase) {
            // The phase is written over the dragon, facing the camera at a fortieth of a block a
            // pixel.
            matrices.method_22903();
            // Nine blocks above the dragon, minus the camera position, matching the
            // camera-relative coordinates the line vertices use.
            matrices.method_22904(dragon.method_23317() - cam.field_1352, dragon.method_23318() + 9.0 - cam.field_1351, dragon.method_23321() - cam.field_1350);
            matrices.method_22905(-0.025F, -0.025F, 0.025F);
            // The translation key ends with the phase id read through the dragon's method_6831
            // chain, so every phase needs its own key.
            class_310.method_1551().field_1772.method_27528(matrices, new class_2588("projectelo.dragon.phase." + dragon.method_6831().method_6864().method_6849().method_6871()), 0.0F, 0.0F, 0xFFFFFF);
            matrices.method_22909();
        }
    }

    /**
     * Adding half a block on each axis puts the point in the block's middle: node (0, 64, 0) gives
     * (0.5, 64.5, 0.5).
     */
    private static class_243 center(class_2338 node) {
        return new class_243(node.method_10263() + 0.5, node.method_10264() + 0.5, node.method_10260() + 0.5);
    }

    /**
     * Three two-block lines through the point, one along each axis.
     */
    private static void cross(class_4587 matrices, class_4588 lines, class_243 at, class_243 cam, int colour) {
        line(matrices, lines, at.method_1031(-1.0, 0.0, 0.0), at.method_1031(1.0, 0.0, 0.0), cam, colour);
        line(matrices, lines, at.method_1031(0.0, -1.0, 0.0), at.method_1031(0.0, 1.0, 0.0), cam, colour);
        line(matrices, lines, at.method_1031(0.0, 0.0, -1.0), at.method_1031(0.0, 0.0, 1.0), cam, colour);
    }

    private static void line(class_4587 matrices, class_4588 lines, class_243 from, class_243 to, class_243 cam, int colour) {
        PathTrails.vertex(matrices, lines, from, cam, colour);
        PathTrails.vertex(matrices, lines, to, cam, colour);
    }
}
