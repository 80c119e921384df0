/*
 * `load` fills PelbeBexClient.REPORT_SAMPLES from a local player's file. `add` trims that
 * collection and schedules `save` on THREAD_EXECUTOR, and `save` writes a copy of the collection
 * back to the same file.
 */
package com.pelbebex.client.info.player;

import com.google.gson.reflect.TypeToken;
import com.pelbebex.client.PelbeBexClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A recent match with another player, kept so that player can be reported. Each local player's
 * samples are kept in the game folder.
 */
public class ReportSample {
    /**
     * Only the latest matches are kept.
     */
    private static final int MAX_SAMPLES = 10;

    private Integer matchId;
    @Nullable
    private BasePlayer player;

    public ReportSample(Integer matchId, @Nullable BasePlayer player) {
        this.matchId = matchId;
        this.player = player;
    }

    public Integer getMatchId() {
        return matchId;
    }

    @Nullable
    public BasePlayer getPlayer() {
        return player;
    }

    private static Path getFile(OnlinePlayer localPlayer) {
        // One file per local player, named by the stored uuid string, under GLOBAL_PATH/reports.
        return PelbeBexClient.GLOBAL_PATH.resolve("reports").resolve(localPlayer.getUUIDString() + ".json");
    }

    /**
     * Replaces the samples held with the ones saved for this player.
     */
    public static void load(OnlinePlayer localPlayer) {
        // Cleared before the file check, so switching players drops the previous player's samples
        // even when no file exists.
        PelbeBexClient.REPORT_SAMPLES.clear();
        Path file = getFile(localPlayer);
        if (!Files.exists(file)) return;
        try {
            // Players come back as plain BasePlayer objects whatever subclass was saved, since
            // that is the declared field type.
            List<ReportSample> samples = PelbeBexClient.GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), new TypeToken<List<ReportSample>>() {}.getType());
            PelbeBexClient.REPORT_SAMPLES.addAll(samples);
        } catch (IOException e) {
            // On a read error, the collection stays empty.
            PelbeBexClient.LOGGER.error("Failed to load report samples", e);
        }
    }

    /**
     * Writes the samples held for this player.
     */
    public static void save(OnlinePlayer localPlayer) {
        Path file = getFile(localPlayer);
        try {
            // Creates the reports folder on the first save.
            Files.createDirectories(file.getParent());
            // `List.copyOf` takes a snapshot, so Gson does not iterate the live collection.
            Files.writeString(file, PelbeBexClient.GSON.toJson(List.copyOf(PelbeBexClient.REPORT_SAMPLES)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            PelbeBexClient.LOGGER.error("Failed to save report samples", e);
        }
    }

    /**
     * Keeps a finished match's opponent, dropping the oldest samples past the limit, and saves them.
     */
    public static void add(ReportSample sample) {
        // With 10 held, adding an 11th makes the loop below poll once, removing from the head.
        PelbeBexClient.REPORT_SAMPLES.add(sample);
        while (PelbeBexClient.REPORT_SAMPLES.size() > MAX_SAMPLES) PelbeBexClient.REPORT_SAMPLES.poll();
        // Captured now, so the save goes to this player's file even if LOCAL_PLAYER changes before
        // the task runs. The snapshot itself is taken only when `save` runs.
        OnlinePlayer localPlayer = PelbeBexClient.LOCAL_PLAYER;
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> save(localPlayer));
    }
}
