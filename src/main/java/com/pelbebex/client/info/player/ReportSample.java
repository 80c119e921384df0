package com.pelbebex.client.info.player;

import com.google.gson.reflect.TypeToken;
import com.pelbebex.client.PelbeBexClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * A recent match with another player, kept so that player can be reported. Each local player's
 * samples are kept in the game folder.
 */
public class ReportSample {
    private Integer matchId;
    private BasePlayer player;

    private static Path getFile(OnlinePlayer localPlayer) {
        return PelbeBexClient.GLOBAL_PATH.resolve("reports").resolve(localPlayer.getUUIDString() + ".json");
    }

    /**
     * Replaces the samples held with the ones saved for this player.
     */
    public static void load(OnlinePlayer localPlayer) {
        PelbeBexClient.REPORT_SAMPLES.clear();
        Path file = getFile(localPlayer);
        if (!Files.exists(file)) return;
        try {
            List<ReportSample> samples = PelbeBexClient.GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), new TypeToken<List<ReportSample>>() {}.getType());
            PelbeBexClient.REPORT_SAMPLES.addAll(samples);
        } catch (IOException e) {
            PelbeBexClient.LOGGER.error("Failed to load report samples", e);
        }
    }
}
