/*
 * Saves, loads and starts replays. saveReplay writes a finished match through writeReplay, which
 * cuts each player's timelines into frames, seals each frame with sealFrame and prefixes its
 * length. readReplay reverses this: it opens each frame with the same key and feeds it to the
 * tracker of the UUID the frame starts with. playReplay hands those trackers to a new
 * ReplayProcessor in a world built from the saved seed. The last save is kept in
 * LAST_SAVED_REPLAY, so it can be watched later with its key, seed and players.
 */
package com.pelbebex.client.anticheat.replay.file;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Replay;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.info.match.online.PlayLog;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.UUIDUtils;
import com.pelbebex.client.world.WorldCreator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * Replay data is sealed with the match's secret key: AES-GCM under the SHA-256 of the key, a
 * 12-byte nonce first. A frame sealed under another key does not open.
 * <p>
 * A replay file is the layout OnlineMatch keeps live frames in: each sealed frame preceded by its
 * length as 4 big-endian bytes, a frame being [player UUID][framed timelines].
 */
public class ReplayManager {
    private static final int NONCE_LENGTH = 12;
    /**
     * 65536 bytes. A frame is cut once its timelines reach this size, so a frame stays below it
     * plus one timeline.
     */
    private static final int FRAME_SIZE = 1 << 16;
    /**
     * One shared generator, so every sealed frame gets its own random nonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    public static final File REPLAY_FOLDER = PelbeBexClient.GLOBAL_PATH.resolve("replays").toFile();

    /**
     * The screen a replay was opened from, to go back to when it is left.
     */
    public static class_437 LAST_REPLAY_SCREEN = null;

    /**
     * The replay saved last, with what it takes to watch it: its key, the seed its match was
     * played on, its players, and their play logs for the splits they reached.
     */
    @Nullable
    private static volatile SavedReplay LAST_SAVED_REPLAY = null;

    /**
     * Kept in memory only.
     */
    public record SavedReplay(File file, String secretKey, long seed, List<OnlinePlayer> players, Map<UUID, PlayLog> playLogs) {
    }

    @Nullable
    public static SavedReplay getLastSavedReplay() {
        return LAST_SAVED_REPLAY;
    }

    /**
     * Plays a saved replay in a world of its own; leaving it goes back to the screen it was opened
     * from.
     */
    public static void playReplay(SavedReplay replay, class_437 from) {
        try {
            // The file is read before anything else changes, so a failed read leaves
            // LAST_REPLAY_SCREEN and the open screen as they were and only logs the error.
            Map<UUID, OpponentPlayerTracker> trackers = readReplay(replay.file(), replay.secretKey(), replay.players());
            LAST_REPLAY_SCREEN = from;
            class_310.method_1551().method_1507(null);
            // ofReplayFile returns at once and reads the timelines on THREAD_EXECUTOR, so this
            // call does not wait for them.
            WorldCreator.getInstance().createReplayWorld(replay.seed(), ReplayProcessor.ofReplayFile(trackers.values(), replay.playLogs()));
        } catch (IOException | GeneralSecurityException e) {
            PelbeBexClient.LOGGER.error("Could not read the replay", e);
        }
    }

    private static Cipher cipher(String secretKey, int mode, byte[] nonce) throws GeneralSecurityException {
        // Any key string gives a 32-byte digest, so the cipher always runs as AES-256; a 128-bit
        // tag is added when sealing and checked when opening.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        return cipher;
    }

    /**
     * With sealed false the bytes are taken as they are.
     */
    public static ByteBuffer encodeByteBuffer(String secretKey, byte[] data, boolean sealed) throws GeneralSecurityException {
        // The returned buffer wraps data itself, not a copy.
        if (!sealed) return ByteBuffer.wrap(data);
        byte[] nonce = new byte[NONCE_LENGTH];
        RANDOM.nextBytes(nonce);
        byte[] encrypted = cipher(secretKey, Cipher.ENCRYPT_MODE, nonce).doFinal(data);
        // The result is the nonce, then the ciphertext with its 16-byte tag: a 100-byte frame
        // seals to 12 + 100 + 16 = 128 bytes. flip makes it readable from the start, and its
        // backing array is exactly that size, which sealFrame relies on when it calls array().
        return ByteBuffer.allocate(NONCE_LENGTH + encrypted.length).put(nonce).put(encrypted).flip();
    }

    public static ByteBuffer decodeByteBuffer(String secretKey, byte[] data, boolean sealed) throws GeneralSecurityException {
        if (!sealed) return ByteBuffer.wrap(data);
        byte[] nonce = Arrays.copyOf(data, NONCE_LENGTH);
        // The first 12 bytes are taken as the nonce and the rest is opened. A wrong key or altered
        // bytes fail the tag check with a GeneralSecurityException instead of giving wrong data.
        return ByteBuffer.wrap(cipher(secretKey, Cipher.DECRYPT_MODE, nonce).doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH));
    }

    /**
     * Writes a finished match's replay into the replay folder, named after the time it ends.
     */
    public static void saveReplay(Replay replay, Map<UUID, PlayLog> playLogs) {
        try {
            Files.createDirectories(REPLAY_FOLDER.toPath());
            // Named down to the second, in the JVM's default time zone, with a .bin extension.
            File file = new File(REPLAY_FOLDER, new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + ".bin");
            // Read before writing and stored with the key, so the replay can later be played in a
            // world of the same seed.
            long seed = WorldCreator.getInstance().getSeed();
            // Needs LOCAL_PLAYER set; the local recording is filed under its UUID.
            writeReplay(replay, PelbeBexClient.LOCAL_PLAYER.getUUID(), file);
            // The local player comes first, then the opponents in the map's order; playReplay
            // passes this list to readReplay, which gives each of them a tracker.
            List<OnlinePlayer> players = new ArrayList<>(List.of(PelbeBexClient.LOCAL_PLAYER));
            replay.getOpponentPlayerTrackers().forEach(tracker -> players.add(tracker.getPlayer()));
            // Set only when writing succeeded; on failure the previous saved replay stays.
            LAST_SAVED_REPLAY = new SavedReplay(file, replay.getSecretKey(), seed, players, playLogs);
        } catch (IOException | GeneralSecurityException e) {
            PelbeBexClient.LOGGER.error("Could not save the replay", e);
        }
    }

    /**
     * The local recording goes under the local player's UUID, then each opponent's timelines.
     */
    public static void writeReplay(Replay replay, UUID localPlayer, File file) throws IOException, GeneralSecurityException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            // Every player is sealed with the same key, so one key opens the whole file.
            writeFrames(out, replay.getSecretKey(), localPlayer, replay.getPersonalPlayerTracker().getTimeLines());
            for (OpponentPlayerTracker tracker : replay.getOpponentPlayerTrackers()) {
                writeFrames(out, replay.getSecretKey(), tracker.getPlayer().getUUID(), tracker.getTimeLines());
            }
        }
    }

    private static void writeFrames(DataOutputStream out, String secretKey, UUID uuid, NavigableMap<Integer, List<TimeLine<?>>> timeLines) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        for (Map.Entry<Integer, List<TimeLine<?>>> entry : timeLines.entrySet()) {
            for (TimeLine<?> timeLine : entry.getValue()) {
                frame.writeBytes(TimeLineType.write(entry.getKey(), timeLine));
                // The size check comes after each whole timeline, so a timeline is never split
                // across frames.
                if (frame.size() >= FRAME_SIZE) writeFrame(out, secretKey, uuid, frame);
            }
        }
        // The rest goes out as a last, shorter frame; a player with no timelines writes no frame
        // at all.
        if (frame.size() > 0) writeFrame(out, secretKey, uuid, frame);
    }

    private static void writeFrame(DataOutputStream out, String secretKey, UUID uuid, ByteArrayOutputStream timeLines) throws IOException, GeneralSecurityException {
        byte[] sealed = sealFrame(secretKey, uuid, timeLines.toByteArray());
        // The length is that of the sealed bytes, so the reader knows how much to read before
        // opening them.
        out.writeInt(sealed.length);
        out.write(sealed);
        // Reset so the same buffer collects the next frame.
        timeLines.reset();
    }

    /**
     * One player's frame: [UUID][framed timelines], sealed.
     */
    public static byte[] sealFrame(String secretKey, UUID uuid, byte[] timeLines) throws GeneralSecurityException {
        // 16 bytes for the UUID, most significant half first, which readReplay reads back with two
        // getLong calls in the same order.
        byte[] frame = ByteBuffer.allocate(16 + timeLines.length).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).put(timeLines).array();
        return encodeByteBuffer(secretKey, frame, true).array();
    }

    /**
     * A tracker for each player in the file, in the order they first appear. A frame sealed under
     * another key fails the whole read.
     */
    public static Map<UUID, OpponentPlayerTracker> readReplay(File file, String secretKey) throws IOException, GeneralSecurityException {
        return readReplay(file, secretKey, List.of());
    }

    /**
     * A player known by its UUID keeps its name; each known player has a tracker, frames or not,
     * so the splits of one that sent none (the bot) are shown too.
     */
    public static Map<UUID, OpponentPlayerTracker> readReplay(File file, String secretKey, List<OnlinePlayer> players) throws IOException, GeneralSecurityException {
        Map<UUID, OpponentPlayerTracker> trackers = new LinkedHashMap<>();
        // Known players go in first, in list order; the LinkedHashMap keeps that order and adds
        // unknown UUIDs as they first appear.
        players.forEach(player -> trackers.put(player.getUUID(), new OpponentPlayerTracker(player)));
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            while (true) {
                byte[] data;
                try {
                    // readInt throws EOFException when fewer than four bytes remain, so the end of
                    // the file, or a cut-off length, ends the read quietly; a frame cut off inside
                    // its bytes makes readFully throw instead.
                    data = new byte[in.readInt()];
                } catch (EOFException e) {
                    break;
                }
                in.readFully(data);
                ByteBuffer frame = decodeByteBuffer(secretKey, data, true);
                // Reading the UUID leaves the buffer positioned at the timelines for
                // receiveOpponentTimeLine.
                UUID uuid = new UUID(frame.getLong(), frame.getLong());
                // A UUID not in the list gets a player built from JSON that holds only that UUID.
                // A player with several frames gets them all on one tracker, in file order.
                trackers.computeIfAbsent(uuid, id -> new OpponentPlayerTracker(players.stream().filter(player -> player.getUUID().equals(id)).findFirst()
                                .orElseGet(() -> OnlinePlayer.of("{\"uuid\":\"" + UUIDUtils.toString(id) + "\"}"))))
                        .receiveOpponentTimeLine(frame);
            }
        }
        return trackers;
    }
}
