/*
 * Highlights chosen blocks and replay-trade entities through walls during replay playback by
 * drawing them into an offscreen outline target and running the entity outline post shader over
 * it. Chunk loads and block changes only queue chunk keys in a dirty set, and renderOutlines
 * rescans a bounded number of those each frame, nearest the camera first, caching the resulting
 * targets per chunk. Each frame it then redraws every cached target whose setting is on and whose
 * block still matches, adds the highlighted entities, flushes the shared buffers and runs the
 * shader. drawOutlines has to follow renderOutlines in the same frame, since it composites only
 * when that pass drew something.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.google.gson.JsonSyntaxException;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.render.CustomRenderPhase;
import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1041;
import net.minecraft.class_1059;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2636;
import net.minecraft.class_2680;
import net.minecraft.class_276;
import net.minecraft.class_279;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4493;
import net.minecraft.class_4585;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4722;
import net.minecraft.class_638;
import net.minecraft.class_824;
import net.minecraft.class_897;

import org.jetbrains.annotations.Nullable;

/**
 * Replay x-ray: outlines gold, chests and spawners through walls while a replay is playing.
 * <p>Targets are cached per chunk; chunks are marked dirty when they load or when a target block
 * changes, and only a few dirty chunks are rescanned each frame, nearest to the camera first.
 */
public final class ReplayXray {

    private static final int GOLD = 0xFFD700;
    private static final int CHEST = 0x00FFFF;
    private static final int SPAWNER = 0xFF3030;
    /**
     * Caps the per-frame rescan work, so a large backlog, such as a full view distance after a
     * world change, is spread over several frames.
     */
    private static final int SCANS_PER_FRAME = 16;
    private static final int FULL_BRIGHT = 0xF000F0;

    // Targets per packed chunk position, and the chunks still waiting for a rescan.
    private static final Long2ObjectMap<List<Target>> found = new Long2ObjectOpenHashMap<>();
    /**
     * A set, so a chunk queued by several block changes before its rescan is still scanned only
     * once.
     */
    private static final LongSet dirty = new LongOpenHashSet();
    /**
     * Compared by reference in renderOutlines; any change of world object, or a reset to null
     * while x-ray is off, triggers a full requeue.
     */
    private static @Nullable class_638 trackedWorld;
    /**
     * Gates the chunk-load and block-change hooks, so nothing is queued while x-ray is off; the
     * cache is rebuilt from scratch when it is turned back on.
     */
    private static boolean tracking;
    /**
     * Set by renderOutlines once anything is drawn and read by drawOutlines; it is reset at the
     * start of each render pass, so an early return there also suppresses compositing.
     */
    private static boolean outlined;

    private ReplayXray() {
    }

    private static final class Target {
        private final class_2338 pos;
        private final int colour;

        private Target(class_2338 pos, int colour) {
            this.pos = pos;
            this.colour = colour;
        }
    }

    /**
     * Chests get their own layer because they are drawn through the block entity renderer with a
     * different texture from plain block models.
     */
    private static final class_1921 BLOCK_LAYER = CustomRenderPhase.getXrayOutline(class_1059.field_5275);
    private static final class_1921 CHEST_LAYER = CustomRenderPhase.getXrayOutline(class_4722.field_21709);

    /**
     * Shared across blocks and entities, so every outline drawn in a frame accumulates here until
     * the single flush after all drawing.
     */
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(new class_287(256));

    /**
     * Trade highlights reuse this same outline pass (see {@link ReplayTradeHighlight}), with one
     * outline layer per entity texture.
     */
    private static final int HIGHLIGHT = 0xFF4FD8;
    /**
     * Filled lazily by drawEntity with one outline layer per entity texture and never cleared, so
     * each texture's layer is built once.
     */
    private static final Map<class_2960, class_1921> ENTITY_LAYERS = new HashMap<>();

    private static @Nullable class_279 shader;
    private static @Nullable class_276 outlineTarget;
    private static int shaderWidth;
    private static int shaderHeight;
    private static boolean shaderFailed;

    /**
     * Binds the outline target for writing.
     */
    public static void beginWrite() {
        if (outlineTarget != null) {
            // Passing false leaves the viewport as it is while redirecting writes to the outline
            // target.
            outlineTarget.method_1235(false);
        }
    }

    /**
     * Releases the outline shader so that it is rebuilt the next time it is needed.
     */
    public static void closeShader() {
        if (shader != null) {
            // Clearing shaderFailed as well means the next prepareShader attempts a fresh load
            // instead of staying disabled.
            shader.close();
        }
        shader = null;
        outlineTarget = null;
        shaderFailed = false;
    }

    public static void drawOutlines() {
        // Nothing to composite when the last render pass drew no outline or the shader never
        // loaded.
        if (!outlined || outlineTarget == null) {
            return;
        }
        class_1041 window = class_310.method_1551().method_22683();
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(
                class_4493.class_4535.field_22541, class_4493.class_4534.field_22523,
                class_4493.class_4535.field_22544, class_4493.class_4534.field_22518
        );
        // Blits the shader's final target over the window at full framebuffer size, using the
        // blend set just above so only the outline pixels show.
        outlineTarget.method_22594(window.method_4489(), window.method_4506(), false);
        RenderSystem.disableBlend();
    }

    private static boolean prepareShader(class_310 client) {
        if (shader == null) {
            // After one failed load the shader is not retried every frame; only closeShader clears
            // this flag.
            if (shaderFailed) return false;
            try {
                // Same post shader the vanilla entity outlines use.
                shader = new class_279(
                        client.method_1531(),
                        client.method_1478(),
                        client.method_1522(),
                        new class_2960("shaders/post/entity_outline.json")
                );
                outlineTarget = shader.method_1264("final");
                // -1 never matches a real window width, so the resize check below always runs on a
                // freshly built shader.
                shaderWidth = -1;
            } catch (IOException | JsonSyntaxException e) {
                PelbeBexClient.LOGGER.warn("Failed to load the replay xray outline shader", e);
                // closeShader resets shaderFailed, so the flag has to be set after it rather than
                // before.
                closeShader();
                shaderFailed = true;
                return false;
            }
        }
        class_1041 window = client.method_22683();
        // The shader's buffers follow the window size; comparing both dimensions resizes them only
        // when the window has actually changed.
        if (window.method_4489() != shaderWidth || window.method_4506() != shaderHeight) {
            shaderWidth = window.method_4489();
            shaderHeight = window.method_4506();
            shader.method_1259(shaderWidth, shaderHeight);
        }
        return true;
    }

    /** Only marks the chunk; the scan itself happens during rendering. */
    public static void onChunkLoaded(int x, int z) {
        if (tracking) {
            dirty.add(class_1923.method_8331(x, z));
        }
    }

    public static void onChunkUnloaded(int x, int z) {
        long chunk = class_1923.method_8331(x, z);
        // Dropped even when not tracking, which is harmless, because the cache is empty then.
        found.remove(chunk);
        dirty.remove(chunk);
    }

    public static void onBlockChanged(class_2338 pos, @Nullable class_2680 before, class_2680 after) {
        // Either state counts, so removing a target block and placing one both queue the chunk,
        // while unrelated block updates are ignored.
        if (!tracking || !isTarget(before) && !isTarget(after)) {
            return;
        }
        // Chunk coordinates come from shifting block coordinates right by 4, flooring toward
        // negative infinity: x = 37, z = -5 gives chunk (2, -1).
        dirty.add(class_1923.method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4));
    }

    private static boolean isTarget(@Nullable class_2680 state) {
        if (state == null) {
            return false;
        }
        class_2248 block = state.method_26204();
        // These four blocks are exactly what a change must touch to queue a rescan; scan itself
        // only records the gold block plus chest and spawner block entities.
        return block == class_2246.field_10205
                || block == class_2246.field_10034
                || block == class_2246.field_10380
                || block == class_2246.field_10260;
    }

    public static void renderOutlines(class_4587 matrices, class_4184 camera, float partialTick) {
        outlined = false;
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        boolean gold = ReplaySettings.isXrayGold();
        boolean chests = ReplaySettings.isXrayChests();
        boolean spawners = ReplaySettings.isXraySpawners();
        // X-ray needs an active replay, at least one of the three settings on and a loaded world;
        // trade highlights need only a replay.
        boolean xray = ReplayProcessor.isReplaying() && (gold || chests || spawners) && world != null;
        List<class_1297> highlighted = ReplayProcessor.isReplaying()
                ? ReplayTradeHighlight.outlined()
                : Collections.emptyList();
        if (!xray) {
            // X-ray is off: forget every tracked chunk.
            found.clear();
            dirty.clear();
            trackedWorld = null;
            tracking = false;
        }
        // With x-ray off but highlights present, the method carries on without tracking or
        // scanning and draws entities only.
        if (world == null || !xray && highlighted.isEmpty()) {
            return;
        }

        class_1923 centre = new class_1923(camera.method_19328());
        if (xray && world != trackedWorld) {
            // A different world means different chunks, so the old cache is dropped and every
            // loaded chunk within view distance is queued for a scan.
            found.clear();
            dirty.clear();
            trackedWorld = world;
            tracking = true;
            // One chunk beyond the view distance is included; with a view distance of 8 the loop
            // checks a 19 by 19 square of 361 chunk positions and queues those that are loaded.
            int radius = client.field_1690.field_1870 + 1;
            for (int x = centre.field_9181 - radius; x <= centre.field_9181 + radius; x++) {
                for (int z = centre.field_9180 - radius; z <= centre.field_9180 + radius; z++) {
                    if (world.method_8393(x, z)) {
                        dirty.add(class_1923.method_8331(x, z));
                    }
                }
            }
        }

        if (xray) {
            scanNearest(world, centre);
        }
        if (!prepareShader(client)) {
            return;
        }

        // Clear the outline target, then rebind the main framebuffer.
        outlineTarget.method_1230(class_310.field_1703);
        client.method_1522().method_1235(false);

        class_243 camPos = camera.method_19326();
        for (List<Target> targets : found.values()) {
            for (Target target : targets) {
                // Colour doubles as the target kind: anything that is not the gold or chest colour
                // is treated as a spawner and follows that setting.
                boolean wanted = target.colour == GOLD ? gold : target.colour == CHEST ? chests : spawners;
                class_2680 state = world.method_8320(target.pos);
                // The block is re-read because it may have changed since the chunk was scanned
                // while its rescan is still pending; stale entries are skipped until the rescan
                // removes them.
                if (!wanted || !isTarget(state)) {
                    continue;
                }
                boolean blockEntity = target.colour == CHEST;
                class_1921 layer = blockEntity ? CHEST_LAYER : BLOCK_LAYER;
                // Every requested layer is redirected into the outline layer with the target's colour.
                class_4597 bufferSource = (requested) -> new XrayVertexConsumer(BUFFERS.getBuffer(layer), target.colour);
                matrices.method_22903();
                // Rendering is camera-relative, so the block origin is offset by the camera
                // position; a block at x = 100 seen from x = 98.5 is drawn at 1.5.
                matrices.method_22904(target.pos.method_10263() - camPos.field_1352, target.pos.method_10264() - camPos.field_1351, target.pos.method_10260() - camPos.field_1350);
                // A chest whose block entity is missing falls back to the plain block model path.
                class_2586 block = blockEntity ? world.method_8321(target.pos) : null;
                if (block != null) {
                    // Chests are drawn through their block entity renderer.
                    class_824.field_4346.method_23077(
                            block, matrices, bufferSource, FULL_BRIGHT, class_4608.field_21444
                    );
                } else {
                    client.method_1541().method_3353(
                            state, matrices, bufferSource, FULL_BRIGHT, class_4608.field_21444
                    );
                }
                matrices.method_22909();
                outlined = true;
            }
        }

        // Highlighted entities go into the same outline pass, after the blocks.
        for (class_1297 entity : highlighted) {
            drawEntity(client, matrices, camPos, entity, partialTick);
            outlined = true;
        }

        if (outlined) {
            // Flush the outline buffers, run the shader and rebind the main framebuffer.
            BUFFERS.method_22993();
            // Runs only when something was drawn, so frames without outlines skip the post pass
            // entirely.
            shader.method_1258(partialTick);
            client.method_1522().method_1235(false);
        }
    }

    private static void drawEntity(class_310 client, class_4587 matrices, class_243 camPos, class_1297 entity, float partialTick) {
        class_4597 bufferSource = (requested) -> {
            class_2960 texture = CustomRenderPhase.textureOf(requested);
            // Other layers get a discarding consumer, so parts such as untextured or differently
            // formatted geometry add nothing to the outline.
            if (texture == null || requested.method_23031() != class_290.field_1580) {
                // Only textured layers in the entity vertex format get an outline.
                return CustomRenderPhase.DISCARD;
            }
            return new XrayVertexConsumer(BUFFERS.getBuffer(ENTITY_LAYERS.computeIfAbsent(texture, CustomRenderPhase::getXrayOutline)), HIGHLIGHT);
        };
        class_897<? super class_1297> renderer = client.method_1561().method_3953(entity);
        matrices.method_22903();
        // Position is interpolated between the last tick and the current one; with a partial tick
        // of 0.25, a previous x of 10 and a current x of 14 give 11.
        double ex = class_3532.method_16436(partialTick, entity.field_6038, entity.method_23317());
        double ey = class_3532.method_16436(partialTick, entity.field_5971, entity.method_23318());
        double ez = class_3532.method_16436(partialTick, entity.field_5989, entity.method_23321());
        matrices.method_22904(ex - camPos.field_1352, ey - camPos.field_1351, ez - camPos.field_1350);
        // The rotation passed is likewise interpolated between its previous and current values,
        // with the same partial tick.
        renderer.method_3936(
                entity, class_3532.method_16439(partialTick, entity.field_5982, entity.field_6031), partialTick,
                matrices, bufferSource, FULL_BRIGHT
        );
        matrices.method_22909();
    }

    /**
     * Forwards position and texture coordinates to the outline layer with a fixed colour, and drops
     * the caller's colour, overlay, light and normal data.
     */
    private static final class XrayVertexConsumer extends class_4585 {

        private final class_4588 delegate;
        private double x;
        private double y;
        private double z;
        private float u;
        private float v;

        private XrayVertexConsumer(class_4588 delegate, int colour) {
            this.delegate = delegate;
            // The colour is stored through the superclass because this class overrides the same
            // method as a no-op; it becomes the inherited fields read when each vertex is
            // forwarded.
            super.method_22901(colour >> 16 & 255, colour >> 8 & 255, colour & 255, 255);
        }

        /**
         * Left empty so a renderer that sets its own fixed colour cannot replace the outline
         * colour.
         */
        @Override
        public void method_22901(int r, int g, int b, int a) {

        }

        @Override
        public class_4588 method_22912(double x, double y, double z) {
            // Position and texture coordinates are buffered here and written to the delegate only
            // when the vertex ends.
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public class_4588 method_1336(int r, int g, int b, int a) {
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        public class_4588 method_22917(int u, int v) {
            return this;
        }

        public class_4588 method_22921(int u, int v) {
            return this;
        }

        public class_4588 method_22914(float x, float y, float z) {
            return this;
        }

        public void method_23919(float x, float y, float z, float red, float green, float blue, float alpha,
                                 float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
            // The bulk vertex path forwards only position and texture coordinates with the fixed
            // colour; the caller's colour, overlay, light and normal are dropped, as in the
            // step-by-step path.
            delegate.method_22912(x, y, z).method_1336(field_20890, field_20891, field_20892, field_20893)
                    .method_22913(u, v).method_1344();
        }

        @Override
        public void method_1344() {
            // The colour arguments are the inherited fixed-colour fields set in the constructor,
            // not anything a caller passed.
            delegate.method_22912(x, y, z).method_1336(field_20890, field_20891, field_20892, field_20893)
                    .method_22913(u, v).method_1344();
        }
    }

    /**
     * Rescans up to {@link #SCANS_PER_FRAME} dirty chunks, nearest to the camera first.
     */
    private static void scanNearest(class_638 world, class_1923 centre) {
        for (int i = 0; i < SCANS_PER_FRAME && !dirty.isEmpty(); i++) {
            // The starting value is never used: the set is non-empty, so at least one distance
            // falls below Long.MAX_VALUE and replaces it.
            long nearest = 0;
            long best = Long.MAX_VALUE;
            for (LongIterator iterator = dirty.iterator(); iterator.hasNext(); ) {
                long pos = iterator.nextLong();
                long dx = class_1923.method_8325(pos) - centre.field_9181;
                long dz = class_1923.method_8332(pos) - centre.field_9180;
                // Squared distance in chunks, held in longs; dx = 3 and dz = -4 give 25, and a tie
                // keeps the chunk met first in iteration order.
                if (dx * dx + dz * dz < best) {
                    best = dx * dx + dz * dz;
                    nearest = pos;
                }
            }
            dirty.remove(nearest);

            int chunkX = class_1923.method_8325(nearest);
            int chunkZ = class_1923.method_8332(nearest);
            // A chunk can unload between being queued and being picked, so one no longer loaded is
            // scanned as empty and its cached targets are removed.
            List<Target> targets = world.method_8393(chunkX, chunkZ) ? scan(world.method_8497(chunkX, chunkZ)) : null;
            if (targets == null || targets.isEmpty()) {
                // Chunks with no targets are removed rather than stored as empty lists, so the
                // render loop visits only chunks with something to draw.
                found.remove(nearest);
            } else {
                found.put(nearest, targets);
            }
        }
    }

    private static List<Target> scan(class_2818 chunk) {
        List<Target> targets = new ArrayList<>();

        // Chests and spawners come from the block entity map; gold needs a section scan.
        for (class_2586 entry : chunk.method_12214().values()) {
            // Chests and spawners are found through their block entities, so their positions come
            // straight from the map without a block scan.
            if (entry instanceof class_2595) targets.add(new Target(entry.method_11016(), CHEST));
            else if (entry instanceof class_2636) targets.add(new Target(entry.method_11016(), SPAWNER));
        }

        int baseX = chunk.method_12004().method_8326();
        int baseZ = chunk.method_12004().method_8328();
        for (class_2826 section : chunk.method_12006()) {
            // Sections the check reports as empty, or whose states contain no gold block, are
            // skipped before the 4096-position loop below.
            if (class_2826.method_18090(section) || !section.method_19523(state -> state.method_26204() == class_2246.field_10205)) {
                continue;
            }
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        if (section.method_12254(x, y, z).method_26204() == class_2246.field_10205) {
                            // Chunk and section offsets turn local coordinates into world
                            // positions: local x = 3 in a chunk starting at block 32 gives x = 35,
                            // and y is added to the section's base height.
                            targets.add(new Target(new class_2338(baseX + x, section.method_12259() + y, baseZ + z), GOLD));
                        }
                    }
                }
            }
        }
        return targets;
    }
}
