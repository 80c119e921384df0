/*
 * Keeps and draws a position history for each trailed entity. tick picks the entities to trail
 * from the chosen players and the picked entities, trims TRAILS down to them and stores each one's
 * position under the replay's current tick. render joins each history's points in tick order as
 * coloured segments. The toggles feed tick's choice, and clear resets the trails, the selections
 * and the panel page.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;

/**
 * The paths the recorded entities walk, drawn as lines behind them: those of the players chosen
 * on the pathing panel and of the entities picked in the world, as far back as the trail setting
 * reaches, in the world the camera is in.
 */
public final class PathTrails {
    /**
     * A trail's colour is picked from here by its UUID's hash, so an entity always gets the same
     * colour.
     */
    private static final int[] COLOURS = {0xFF5555, 0x55FFFF, 0xFFFF55, 0x55FF55, 0xFF55FF, 0x5555FF};
    /**
     * Entity UUID to positions by tick. The sorted keys let a rewind cut everything after a tick
     * and a length limit cut everything before one.
     */
    private static final Map<UUID, NavigableMap<Integer, class_243>> TRAILS = new ConcurrentHashMap<>();
    private static final Set<UUID> SELECTED_PLAYERS = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> PICKED = ConcurrentHashMap.newKeySet();
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(new class_287(256));
    private static Page page = Page.ROOT;

    private PathTrails() {
    }

    /**
     * The pathing panel's pages: its root, and the list of players to trail.
     */
    public enum Page {
        ROOT,
        PLAYERS
    }

    public static Page getPage() {
        return page;
    }

    public static void setPage(Page page) {
        PathTrails.page = page;
    }

    public static boolean isPlayerSelected(UUID player) {
        return SELECTED_PLAYERS.contains(player);
    }

    /**
     * Shows or hides the recorded player's trail; true when it is shown now.
     */
    public static boolean togglePlayer(UUID player) {
        return toggle(SELECTED_PLAYERS, player);
    }

    /**
     * Whether playback moves the entity as it was recorded, so it has a path to show.
     */
    public static boolean hasPath(class_1297 entity) {
        return PelbeBexClient.getReplayProcessor().map(processor -> processor.getActiveTrackers().stream()
                .anyMatch(tracker -> tracker.getEntityManager().getEntityTracker(entity.method_5667()) != null)).orElse(false);
    }

    /**
     * Shows or hides the picked entity's trail; true when it is shown now.
     */
    public static boolean togglePicked(class_1297 entity) {
        return toggle(PICKED, entity.method_5667());
    }

    private static boolean toggle(Set<UUID> set, UUID uuid) {
        // A remove that returns true means the trail was shown, so the result is false; otherwise
        // add puts it in and returns true.
        return !set.remove(uuid) && set.add(uuid);
    }

    public static void clear() {
        TRAILS.clear();
        SELECTED_PLAYERS.clear();
        PICKED.clear();
        page = Page.ROOT;
    }

    /**
     * Adds where each trailed entity is at the replay's tick: a rewind drops what lies ahead of it,
     * a limited trail what is older than its length.
     */
    public static void tick() {
        // With no processor every trail is dropped, while the selections stay.
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        if (processor == null) {
            TRAILS.clear();
            return;
        }
        Map<UUID, class_1297> trailed = trailed(processor);
        // An entity that is no longer trailed, whether unselected, hidden or in another world,
        // loses its whole history here.
        TRAILS.keySet().retainAll(trailed.keySet());
        int tick = processor.getCurrentTicks();
        trailed.forEach((uuid, entity) -> {
            NavigableMap<Integer, class_243> trail = TRAILS.computeIfAbsent(uuid, key -> new ConcurrentSkipListMap<>());
            // Everything after the current tick goes, so after a rewind from 500 to 200 the points
            // for 201 to 500 are gone before 200 is written.
            trail.tailMap(tick, false).clear();
            trail.put(tick, entity.method_19538());
            // Seconds become ticks at 20 each. With 10 seconds at tick 1000, the points before 800
            // are cut and those from 800 to 1000 stay.
            if (!ReplaySettings.isPathTrailUnlimited()) trail.headMap(tick - ReplaySettings.getPathTrailSeconds() * 20).clear();
        });
    }

    /**
     * The shown entities of the selected players and of the picked entities in the camera's world.
     */
    private static Map<UUID, class_1297> trailed(ReplayProcessor processor) {
        Map<UUID, class_1297> trailed = new HashMap<>();
        class_638 world = class_310.method_1551().field_1687;
        for (OpponentPlayerTracker tracker : processor.getActiveTrackers()) {
            for (ReplayEntityTracker<?> entityTracker : tracker.getEntityManager().getAllTrackers()) {
                class_1297 entity = entityTracker.getTarget();
                // A tracker counts as the player's own only when it is, by identity, the tracker
                // of that player's entity; players are then selected by the tracker's UUID, while
                // picked entities go by their own.
                boolean player = entityTracker == tracker.getReplayPlayerTracker().getEntityTracker();
                boolean wanted = PICKED.contains(entity.method_5667()) || player && SELECTED_PLAYERS.contains(tracker.getUuid());
                // Hidden entities and entities in a world other than the client's are left out,
                // and with no client world nothing is trailed.
                if (wanted && entityTracker.isVisible() && world != null && entity.field_6002 != null && entity.field_6002.method_27983() == world.method_27983()) {
                    trailed.put(entity.method_5667(), entity);
                }
            }
        }
        return trailed;
    }

    public static void render(class_4587 matrices, class_4184 camera, float tickDelta) {
        if (!ReplayProcessor.isReplaying() || TRAILS.isEmpty()) {
            return;
        }
        class_243 cam = camera.method_19326();
        class_4588 lines = BUFFERS.getBuffer(class_1921.method_23594());
        for (Map.Entry<UUID, NavigableMap<Integer, class_243>> trail : TRAILS.entrySet()) {
            // floorMod keeps the index between 0 and 5, even for a negative hash.
            int colour = COLOURS[Math.floorMod(trail.getKey().hashCode(), COLOURS.length)];
            class_243 last = null;
            for (class_243 point : trail.getValue().values()) {
                // Each pair of consecutive points becomes one segment, so a trail with a single
                // point draws nothing.
                if (last != null) {
                    vertex(matrices, lines, last, cam, colour);
                    vertex(matrices, lines, point, cam, colour);
                }
                last = point;
            }
        }
        BUFFERS.method_22993();
    }

    static void vertex(class_4587 matrices, class_4588 lines, class_243 pos, class_243 cam, int colour) {
        // Positions are made relative to the camera before the cast to float, so they stay small
        // far from the origin; the colour goes out as red, green and blue with full alpha.
        lines.method_22918(matrices.method_23760().method_23761(), (float) (pos.field_1352 - cam.field_1352), (float) (pos.field_1351 - cam.field_1351), (float) (pos.field_1350 - cam.field_1350))
                .method_1336(colour >> 16 & 255, colour >> 8 & 255, colour & 255, 255).method_1344();
    }
}
