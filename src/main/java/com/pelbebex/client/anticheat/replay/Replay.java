/*
 * Holds one match's replay: the local PersonalPlayerTracker, an OpponentPlayerTracker per opponent
 * UUID, and the secret key that ReplayManager seals frames with. initListener routes live frames
 * from the socket into the online match. The copy constructor starts a new recording of the same
 * match with empty trackers.
 */
package com.pelbebex.client.anticheat.replay;

import com.google.common.collect.Maps;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.render.ReplayDragonEntity;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1299;

/**
 * The replay of one match: the local player's recording and a tracker for each opponent, sealed
 * with the match's secret key.
 */
public class Replay {
    /**
     * The dragon playback shows in place of a recorded one.
     */
    public static final class_1299<ReplayDragonEntity> REPLAY_DRAGON_ENTITY_TYPE = new class_1299<>(ReplayDragonEntity::new, 16.0F, 8.0F);

    private final String secretKey;
    private final PersonalPlayerTracker personalPlayerTracker = new PersonalPlayerTracker();
    /**
     * A concurrent map, so opponents can be added or removed while its values view is being
     * iterated; getOpponentPlayerTrackers hands out that live view, not a copy.
     */
    private final Map<UUID, OpponentPlayerTracker> opponentPlayerTrackers = Maps.newConcurrentMap();

    public Replay(String signedKey) {
        this.secretKey = signedKey;
    }

    /**
     * A fresh recording of the same match: same key, same opponents, new trackers.
     */
    public Replay(Replay previous) {
        // Each opponent gets a new tracker from the old tracker's player, so frames received
        // before are not carried over.
        this(previous.secretKey);
        personalPlayerTracker.resumeFrom(previous.secretKey);
        for (OpponentPlayerTracker tracker : previous.opponentPlayerTrackers.values()) addOpponentPlayer(tracker.getPlayer());
    }

    /**
     * The server relays each opponent's live frames, sealed again with this client's key.
     */
    public static void initListener() {
        SocketInstance.on(PersonalPlayerTracker.LIVE_FRAME_EVENT, payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            try {
                // Without an online match the frame is dropped. A payload that is not a byte
                // array, or that updateReplay cannot read, is logged as a warning and skipped, so
                // one bad frame does not stop the listener.
                match.updateReplay((byte[]) payload.next());
            } catch (Exception e) {
                PelbeBexClient.LOGGER.warn("Could not read a live replay frame: " + e);
            }
        }));
    }

    public String getSecretKey() {
        return secretKey;
    }

    public PersonalPlayerTracker getPersonalPlayerTracker() {
        return personalPlayerTracker;
    }

    /**
     * The local player is recorded, not tracked.
     */
    public void addOpponentPlayer(OnlinePlayer player) {
        if (player.isMe()) return;
        // put replaces any tracker already held for the UUID, so adding a player again drops what
        // it had received.
        opponentPlayerTrackers.put(player.getUUID(), new OpponentPlayerTracker(player));
    }

    public void removeOpponentPlayer(OnlinePlayer player) {
        opponentPlayerTrackers.remove(player.getUUID());
    }

    public Collection<OpponentPlayerTracker> getOpponentPlayerTrackers() {
        // ReplayProcessor.spectate passes this view as its trackers, so opponents added later
        // appear in playback.
        return opponentPlayerTrackers.values();
    }

    public Optional<OpponentPlayerTracker> getOpponentPlayerTracker(UUID uuid) {
        return Optional.ofNullable(opponentPlayerTrackers.get(uuid));
    }
}
