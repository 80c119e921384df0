/*
 * Turns the replay's current moment into a standalone save. open checks that the replay can be
 * exported and has a focused player state, pauses playback, and hands the export to the integrated
 * server's thread. There, pending replay blocks and containers are applied and the server save
 * runs. The world folder is then copied into a new saves folder, and a fresh level.dat is written
 * with the focused player's position, inventory, effects and health at that tick. When the export
 * finishes, the client thread checks that the same server and replay are still open before it
 * leaves the replay and opens the new folder.
 */
package com.pelbebex.client.anticheat.replay.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.mixin.accessor.MinecraftServerAccessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.utils.TimeFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_1132;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2489;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4239;
import net.minecraft.class_5218;

import org.jetbrains.annotations.Nullable;

public final class ReplaySandbox {
    private ReplaySandbox() {
    }

    @Nullable
    public static String blockedReason() {
        // Returns null both when export is allowed and when no replay processor exists; otherwise
        // it returns a translation key explaining why export is blocked.
        return PelbeBexClient.getReplayProcessor().map(ReplaySandbox::blockedReason).orElse(null);
    }

    @Nullable
    private static String blockedReason(ReplayProcessor processor) {
        // Checks run in this order and the first match wins, so a live replay during a countdown
        // reports the live key.
        if (!processor.isFromReplayFile()) {
            return "projectelo.button.open_in_creative.live";
        }
        if (processor.isGhostMode()) {
            return "projectelo.button.open_in_creative.ghost_mode";
        }
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.COUNTDOWN).orElse(false)) {
            return "projectelo.button.open_in_creative.match_starting";
        }
        return null;
    }

    public static void open() {
        class_310 client = class_310.method_1551();
        class_1132 server = client.method_1576();
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        // Each missing precondition returns silently, with no message shown to the user.
        if (server == null || processor == null || client.field_1724 == null) return;
        if (blockedReason(processor) != null) return;

        OpponentPlayerTracker tracker = processor.getFocusedTracker().orElse(null);
        if (tracker == null) return;
        int tick = processor.getCurrentTicks();
        ReplayPlayerState playerState = tracker.getReplayPlayerTracker().getStateAt(tick);
        if (playerState == null) return;

        // Playback is paused so the replay stays on the exported tick while the server does its
        // work.
        processor.setPaused(true);
        UUID viewer = client.field_1724.method_5667();
        // Both texts are resolved here on the client thread. levelName becomes the world's display
        // name, and baseName becomes the basis of its folder name.
        String levelName = new class_2588("projectelo.world.recreated", TimeFormat.wholeSecondsFromTicks(tick)).getString();
        String baseName = new class_2588("projectelo.world.recreated_from", nickname(processor, tracker)).getString();

        // export runs on the server thread. Its checked IOException is wrapped because the
        // supplier cannot throw it, and it reaches whenComplete as the error.
        server.method_5385(() -> {
                    try {
                        return export(server, processor, tracker, playerState, tick, viewer, levelName, baseName);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                })
                .whenComplete((folder, error) -> {
                    if (error != null) {
                        PelbeBexClient.LOGGER.error("Failed to create a world from the replay", error);
                        return;
                    }
                    // whenComplete runs on whichever thread finished the export, so the replay
                    // exit and world switch are handed back to the client.
                    client.execute(() -> {
                        // If the user left the replay or the server changed in the meantime, the
                        // written folder stays on disk but is not opened.
                        if (client.method_1576() != server || PelbeBexClient.getReplayProcessor().orElse(null) != processor) {
                            PelbeBexClient.LOGGER.info("Replay closed before the creative world was ready");
                            return;
                        }
                        ReplayScreen.exitReplay();
                        client.method_29606(folder);
                    });
                });
    }

    private static String export(class_1132 server, ReplayProcessor processor, OpponentPlayerTracker tracker, ReplayPlayerState playerState, int tick, UUID viewer, String levelName, String folderName) throws IOException {
        // Pending replay blocks and container contents go into the live world first and the save
        // follows, so the copied files include them.
        processor.flushQueuedBlocks(server);
        ReplayContainers.writeAt(server, tracker, tick);
        server.method_3723(true, true, true);

        Path levelSource = server.method_27050(class_5218.field_24188).normalize();
        Path savesRoot = class_310.method_1551().method_1586().method_19636();
        // The folder name is derived from baseName under the saves root. targetRoot is where the
        // copy and the new level.dat go.
        String folder = class_4239.method_19773(savesRoot, folderName, "");
        Path targetRoot = savesRoot.resolve(folder);
        copyWorld(levelSource, targetRoot);

        // serverPlayer may be null, in which case playerTag starts from an empty tag.
        class_3222 serverPlayer = server.method_3760().method_14602(viewer);
        class_2487 player = playerTag(server, serverPlayer, playerState, tick);
        class_2487 level = server.method_27728().method_163(
                ((MinecraftServerAccessor) server).getDimensionTracker(),
                player
        );
        // These overrides are applied after the data is generated, replacing its name, game type
        // and command setting.
        level.method_10582("LevelName", levelName);
        level.method_10569("GameType", class_1934.field_9220.method_8379());
        level.method_10556("allowCommands", true);

        // level.dat holds the level data under a Data key inside an outer compound.
        class_2487 rootTag = new class_2487();
        rootTag.method_10566("Data", level);
        try (OutputStream out = Files.newOutputStream(targetRoot.resolve("level.dat"))) {
            class_2507.method_10634(rootTag, out);
        }
        return folder;
    }

    /**
     * Files.walk yields each directory before its contents, starting with source itself, so target
     * and its subfolders exist before any file is copied. Files.copy throws if a file already
     * exists, which aborts the export.
     */
    private static void copyWorld(Path source, Path target) throws IOException {
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                String name = path.getFileName().toString();
                // session.lock belongs to the running server. Any name starting with level.dat,
                // such as level.dat_old, is skipped because export writes its own level.dat.
                if (name.equals("session.lock") || name.startsWith("level.dat")) continue;
                Path copy = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy);
                }
            }
        }
    }

    private static class_2487 playerTag(class_1132 server, @Nullable class_3222 serverPlayer, ReplayPlayerState state, int tick) {
        // Starting from the live player's tag keeps every field that is not overwritten below.
        class_2487 player = serverPlayer == null ? new class_2487() : serverPlayer.method_5647(new class_2487());
        class_243 pos = state.getPos();
        player.method_10566("Pos", doubles(pos.field_1352, pos.field_1351, pos.field_1350));
        // Motion is zeroed so the player loads standing still.
        player.method_10566("Motion", doubles(0.0, 0.0, 0.0));
        class_2499 rotation = new class_2499();
        rotation.add(class_2494.method_23244(state.getYaw()));
        rotation.add(class_2494.method_23244(state.getPitch()));
        player.method_10566("Rotation", rotation);
        player.method_10582("Dimension", state.getWorldType().toWorld(server).method_27983().method_29177().toString());
        player.method_10566("Inventory", inventory(state));
        player.method_10569("SelectedItemSlot", state.getHeldSlot());
        player.method_10566("ActiveEffects", effects(state, tick));
        // Health is raised to at least 1, so a state recorded at 0 loads as 1 rather than as a
        // dead player.
        player.method_10548("Health", Math.max(1, state.getHealth()));
        player.method_10569("foodLevel", state.getFood());
        player.method_10569("playerGameType", class_1934.field_9220.method_8379());
        // Drops any RootVehicle entry taken from the live player's tag, so no vehicle is restored
        // with the player.
        player.method_10551("RootVehicle");
        return player;
    }

    private static class_2499 doubles(double... values) {
        class_2499 list = new class_2499();
        for (double value : values) {
            list.add(class_2489.method_23241(value));
        }
        return list;
    }

    private static class_2499 inventory(ReplayPlayerState state) {
        class_2499 list = new class_2499();
        state.getInventory().forEach((slot, item) -> {
            int mapped = nbtSlot(slot);
            // Unknown slots and null items are skipped, as are stacks that turn out empty.
            if (mapped < 0 || item == null) return;
            class_1799 stack = item.toStack();
            if (stack.method_7960()) return;
            class_2487 itemTag = stack.method_7953(new class_2487());
            itemTag.method_10567("Slot", (byte) mapped);
            list.add(itemTag);
        });
        return list;
    }

    // Maps replay slots to player NBT slots: main inventory as is, armor to 100-103, offhand to 150; -1 for unknown slots
    private static int nbtSlot(int slot) {
        // For example, 37 maps to 101 and 40 maps to 150. A negative slot passes through unchanged
        // and is then dropped by inventory as below zero.
        if (slot < 36) return slot;
        if (slot < 40) return slot - 36 + 100;
        if (slot == 40) return 150;
        return -1;
    }

    private static class_2499 effects(ReplayPlayerState state, int tick) {
        class_2499 list = new class_2499();
        state.getEffects().forEach((typeId, effect) -> {
            class_1291 type = class_1291.method_5569(typeId);
            // Remaining time is measured at the exported tick. Effects that have run out by then,
            // or whose id has no type, are left out.
            int duration = effect.getRemaining(tick);
            if (type == null || duration <= 0) return;
            list.add(new class_1293(type, duration, effect.getAmplifier()).method_5582(new class_2487()));
        });
        return list;
    }

    private static String nickname(ReplayProcessor processor, OpponentPlayerTracker tracker) {
        // Falls back to "?" when no player profile matches the tracked UUID.
        return processor.getPlayers().stream()
                .filter(profile -> profile.getUUID().equals(tracker.getUuid()))
                .map(BasePlayer::getNickname)
                .findFirst()
                .orElse("?");
    }
}
