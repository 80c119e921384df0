package com.pelbebex.client.anticheat.replay.render;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1299;
import net.minecraft.class_1690;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_898;

/**
 * A boat under each recorded player riding a vehicle that playback does not show, drawn after the
 * water so it is not hidden in it, as see-through as the ghost opacity.
 */
public final class GhostBoats {
    /**
     * Light value handed to every boat draw, so all boats are lit alike.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    /**
     * Kept across frames so a boat entity is not created every frame.
     */
    private static final Map<UUID, class_1690> BOATS = new ConcurrentHashMap<>();
    /**
     * Separate immediate buffers, flushed at the end of renderAfterWater, so the boats are drawn
     * at this point in the frame.
     */
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(new class_287(256));

    private GhostBoats() {
    }

    public static void renderAfterWater(class_898 dispatcher, class_4587 matrices, class_4184 camera, float tickDelta) {
        class_638 world = class_310.method_1551().field_1687;
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        if (processor == null || world == null) {
            // Removes boats that still refer to an old world or playback.
            BOATS.clear();
            return;
        }
        class_243 cam = camera.method_19326();
        // An opacity of 0.5 gives alpha 128 (127.5 rounded up); 1.0 gives 255.
        int alpha = Math.round(ReplaySettings.getGhostOpacity() * 255);
        // Every layer the boat renderer asks for comes back wrapped with the fixed alpha.
        class_4597 ghost = layer -> faded(BUFFERS.getBuffer(layer), alpha);
        for (OpponentPlayerTracker tracker : processor.getActiveTrackers()) {
            ReplayPlayerEntity player = tracker.getReplayPlayerTracker().getEntityTracker().getTarget();
            // A player not riding a hidden vehicle, or in another world, gets no boat, and any
            // kept one is dropped.
            if (!player.isBoatActive() || player.field_6002 != world) {
                BOATS.remove(tracker.getUuid());
                continue;
            }
            class_1690 boat = BOATS.computeIfAbsent(tracker.getUuid(), uuid -> new class_1690(class_1299.field_6121, world));
            // Reassigned every frame, because a kept boat may have been made for an earlier world
            // object.
            boat.field_6002 = world;
            // The boat takes the player's position and yaw, with pitch zero.
            boat.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.field_6031, 0.0F);
            // Positions are passed relative to the camera position.
            dispatcher.method_3954(boat, boat.method_23317() - cam.field_1352, boat.method_23318() - cam.field_1351, boat.method_23321() - cam.field_1350,
                    boat.field_6031, tickDelta, matrices, ghost, FULL_BRIGHT);
        }
        // Draws everything buffered above in one go.
        BUFFERS.method_22993();
    }

    /**
     * Passes the vertices on with the alpha given.
     */
    private static class_4588 faded(class_4588 delegate, int alpha) {
        return new class_4588() {
            @Override
            public class_4588 method_22912(double x, double y, double z) {
                delegate.method_22912(x, y, z);
                return this;
            }

            @Override
            public class_4588 method_1336(int red, int green, int blue, int ignored) {
                delegate.method_1336(red, green, blue, alpha);
                return this;
            }

            @Override
            public class_4588 method_22913(float u, float v) {
                delegate.method_22913(u, v);
                return this;
            }

            @Override
            public void method_1344() {
                delegate.method_1344();
            }
        };
    }
}
