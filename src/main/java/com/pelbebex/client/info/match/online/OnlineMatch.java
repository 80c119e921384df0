/*
 * Tracks one online match on the client: its players, hosts and co-hosts, options, status, votes,
 * timers, per-player play logs and the match replay. Server-driven setters (status, splits,
 * inventories, stats, replay frames, results) update this shared state, and the getters read it
 * back to decide what the local player may do, such as vote, forfeit, reset or chat. Replay bytes
 * from opponents are appended to a temp file on a chained async future and also decoded into
 * per-opponent trackers. A match is started again with reset() and ends through finish(), which
 * saves the replay once, shows the result titles and then opens a result screen after a delay. A
 * single Swing remote frame for spectators is shared across matches in a static field.
 */
package com.pelbebex.client.info.match.online;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.GameplayAntiCheat;
import com.pelbebex.client.anticheat.replay.Replay;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.match.EmptyRankedScreen;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.match.MatchRankUpScreen;
import com.pelbebex.client.gui.screen.match.MatchResultScreen;
import com.pelbebex.client.info.RunTimer;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.OverworldSeedType;
import com.pelbebex.client.info.match.online.gamemode.MostPercentGameMode;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.info.player.PlayerStatus;
import com.pelbebex.client.info.player.PlayerTier;
import com.pelbebex.client.info.player.ReportSample;
import com.pelbebex.client.remote.ReplayRemoteFrame;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.EasyBitFlag;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.awt.GraphicsEnvironment;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1659;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_746;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.Nullable;

public class OnlineMatch {

    /**
     * Written inside Swing invokeLater tasks and read from other threads, hence volatile; stays
     * null until a spectator first needs the frame.
     */
    private static volatile ReplayRemoteFrame REPLAY_REMOTE_FRAME = null;

    public static Optional<ReplayRemoteFrame> getRemoteFrame() {
        return Optional.ofNullable(REPLAY_REMOTE_FRAME);
    }

    /**
     * The frame needs a spectating local player, a match on the class_156 platform check, and a
     * graphics environment that is not headless, because it is a Swing window.
     */
    public static boolean canCreateRemoteFrame() {
        return PelbeBexClient.LOCAL_PLAYER != null && PelbeBexClient.LOCAL_PLAYER.isSpectator() &&
                class_156.method_668() == class_156.class_158.field_1133 && !GraphicsEnvironment.isHeadless();
    }

    /**
     * Creation and opening both run on the Swing event thread, and the existing frame is reused if
     * present.
     */
    public static void showRemoteFrame() {
        if (!canCreateRemoteFrame()) return;
        SwingUtilities.invokeLater(() -> {
            if (REPLAY_REMOTE_FRAME == null)
                REPLAY_REMOTE_FRAME = ReplayRemoteFrame.create();
            REPLAY_REMOTE_FRAME.open(true);
        });
    }

    private final MatchType matchType;
    @Nullable
    private final String code;
    /**
     * Concurrent collections here let network handlers, the client thread and background tasks
     * read and change players without extra locking.
     */
    private final List<OnlinePlayer> players = Lists.newCopyOnWriteArrayList();
    @Nullable
    private final OnlinePlayer host;
    private final Set<OnlinePlayer> coHostList = Sets.newCopyOnWriteArraySet();
    private final int maxPlayers;
    @Nullable
    private final PlayerPermission permission;
    private final Set<OnlinePlayer> pendingPlayers = Sets.newCopyOnWriteArraySet();
    private Replay replay;
    private MatchOption matchOption;
    private final OnlineQueue queue;
    private boolean chatDisabled = false;
    private boolean notifyChat = false;
    private boolean readyToStart = false;
    private boolean joinRequest = false;
    private MatchStatus status = MatchStatus.IDLE;
    private FileOutputStream replayStream = null;
    private CompletableFuture<Void> replayFuture = null;
    /**
     * System time per status, as stored by setEachTime; a status with no entry reads back as null.
     */
    private final Map<MatchStatus, Long> eachSystemTime = Maps.newConcurrentMap();
    private final Map<OnlinePlayer, PlayLog> playLogMap = Maps.newConcurrentMap();
    /**
     * Ready flags per player; cleared whenever the status becomes START_GEN, so readiness never
     * carries over into a new generation.
     */
    private final Map<OnlinePlayer, Boolean> readyMap = Maps.newConcurrentMap();

    private final List<MatchTimeline> timelines = Lists.newCopyOnWriteArrayList();

    /**
     * The timeAddition value is paired with timeAdditionTime, the wall-clock moment it was set, so
     * elapsed match time can be rebuilt as now minus timeAdditionTime plus timeAddition.
     */
    private long startTime = 0L;
    private long timeAddition = 0L;
    private long timeAdditionTime = 0L;
    /**
     * Time of the first COMPLETE_MATCH split seen; it stays set until reset() and drives the
     * time-attack cut-off in getTimeLimit().
     */
    private Long firstCompletionTime = null;
    /**
     * -1 means no vote type has been forced, so getVoteType() works it out from the match state.
     */
    private int currentVoteType = -1;
    private long lastVoteTime = 0L;
    private int voteTryCount = 0;

    private boolean canSeedChange = true;

    private boolean voteStarted = false;
    private boolean voteWaitingOpponent = false;

    private boolean blockBehaviors = false;

    private OverworldSeedType currentSeedType = OverworldSeedType.UNKNOWN;

    private OnlineMatchResult matchResult = null;

    private boolean updateMark = false;

    private Long forfeitTimer = null;
    /**
     * Seconds after the start time from which a non-managing ranked player's vote becomes type 1;
     * setDrawVoteTimer replaces it.
     */
    private int drawVoteTime = 270;

    private LocalData localData = new LocalData();
    private RunTimer runTimer = new RunTimer();

    private final String replaySignedKey;

    /**
     * The replay is built from the signed key and its personal tracker resumes from that key
     * before any player is added, because addPlayer registers opponents on that replay.
     */
    public OnlineMatch(MatchType matchType, 
                       @Nullable String code, 
                       List<OnlinePlayer> players, 
                       @Nullable OnlinePlayer host, 
                       Set<OnlinePlayer> coHostList, 
                       String replaySignedKey, 
                       int maxPlayers, 
                       @Nullable PlayerPermission permission, 
                       MatchOption matchOption, 
                       OnlineQueue queue) {
        this.matchType = matchType;
        this.code = code;
        this.host = host;
        this.replaySignedKey = replaySignedKey;
        this.replay = new Replay(replaySignedKey);
        this.replay.getPersonalPlayerTracker().resumeFrom(replaySignedKey);
        this.maxPlayers = maxPlayers;
        this.permission = permission;
        this.matchOption = matchOption;
        this.queue = queue;
        // Co-hosts are copied in rather than kept as the caller's set, and each player goes
        // through addPlayer so replay tracking, hiding and play logs are set up the same way as
        // for later joins.
        this.coHostList.addAll(coHostList);
        for (OnlinePlayer player : players) addPlayer(player);
    }

    public MatchType getType() {
        return this.matchType;
    }

    /**
     * A safeguard for match recording being interrupted by chance
     */
    public void ensureReplayTracking() {
        // Only a running match with a non-spectating local player records; a tracker with a range
        // of zero or less is left alone.
        if (getStatus() != MatchStatus.RUNNING || PelbeBexClient.LOCAL_PLAYER.isSpectator())
            return;

        final PersonalPlayerTracker tracker = this.getReplay().getPersonalPlayerTracker();
        if (tracker.getRange() <= 0)
            return;

        // Recording is turned back on when the tracker is inactive or is not the client's current
        // tracker.
        if (tracker.getActiveType() == PersonalPlayerTracker.ActiveType.NONE ||
                PelbeBexClient.getCurrentReplayTracker().orElse(null) != tracker) {

            PelbeBexClient.LOGGER.info("Re-activating match recording");
            // With a time addition, elapsed time is rebuilt from when it was set: an addition of
            // 60000 set 5000 ms ago gives 65000; otherwise the run timer's session time is used.
            tracker.alignToMatchTime(timeAddition > 0L ? System.currentTimeMillis() - this.timeAdditionTime + this.timeAddition : this.getRunTimer().getSessionTime());
            tracker.setActiveType(PersonalPlayerTracker.ActiveType.MATCH);
        }
    }

    @Nullable
    public String getReplaySignedKey() {
        return this.replaySignedKey;
    }

    @Nullable
    public String getCode() {
        return this.code;
    }

    @Nullable
    public OnlineQueue getQueue() {
        return this.queue;
    }

    public List<OnlinePlayer> getPlayers() {
        return this.players;
    }

    /**
     * The player with this UUID, as the server writes it.
     */
    public Optional<OnlinePlayer> getPlayer(String uuid) {
        // Compares the UUID string exactly and returns the first match, or empty when no player
        // has that string.
        return getPlayers().stream().filter(player -> player.getUUIDString().equals(uuid)).findFirst();
    }

    public List<OnlinePlayer> getPlayersExcludeSpectator() {
        List<OnlinePlayer> nonSpectators = Lists.newArrayList();
        for (OnlinePlayer player : getPlayers()) {
            if (player.isSpectator()) continue;
            nonSpectators.add(player);
        }
        return nonSpectators;
    }

    public Set<OnlinePlayer> getPendingPlayers() {
        return pendingPlayers;
    }

    public List<OnlinePlayer> getSpectators() {
        List<OnlinePlayer> spectators = Lists.newArrayList();
        for (OnlinePlayer player : getPlayers()) {
            if (player.isSpectator()) spectators.add(player);
        }
        return spectators;
    }
    
    /**
     * Only non-spectators get an opponent tracker on the replay; in ranked, other players are
     * hidden when they are anonymous or the hide-profile option is anything but NEVER, while the
     * local player is never hidden here.
     */
    public void addPlayer(OnlinePlayer player) {
        this.players.add(player);
        if (!player.isSpectator()) this.getReplay().addOpponentPlayer(player);
        if (this.getType() == MatchType.RANKED && (player.isAnonymous() ||
                SpeedRunOption.getOption(RankedOptions.HIDE_OPPONENT_PROFILE) != RankedOptions.HideProfileType.NEVER) && 
                !player.isMe()) player.setHideOnClient(true);
        // Any earlier play log for the same player is replaced by an empty one.
        playLogMap.put(player, new PlayLog());
    }

    public void removePlayer(OnlinePlayer player) {
        // Leaving also drops co-host rights, the opponent tracker and the play log, so a rejoin
        // starts fresh through addPlayer.
        this.players.remove(player);
        this.coHostList.remove(player);
        this.getReplay().removeOpponentPlayer(player);
        playLogMap.remove(player);
    }

    @Nullable
    public OnlinePlayer getHost() {
        return this.host;
    }

    public Set<OnlinePlayer> getCoHostList() {
        return this.coHostList;
    }
    
    public <T> T checkPermission(Function<PlayerPermission, T> function, T defValue) {
        // With no permission object the caller's default is returned and the function is not
        // called.
        return permission != null ? function.apply(permission) : defValue;
    }
    
    public Replay getReplay() {
        return this.replay;
    }

    public boolean canSeedChange() {
        // Both the match flag and the current game mode must allow a seed change.
        return this.canSeedChange && this.getOption().getGameMode().enableSeedChange();
    }

    public void setCanSeedChange(boolean canSeedChange) {
        this.canSeedChange = canSeedChange;
    }

    public void setLastVoteTime(long lastVoteTime) {
        this.lastVoteTime = lastVoteTime;
    }

    public long getLastVoteTime() {
        return this.lastVoteTime;
    }

    public int getVoteTryCount() {
        return voteTryCount;
    }

    public void addVoteTryCount() {
        this.voteTryCount += 1;
    }

    public long getNextVoteAvailableTime() {
        // The wait doubles with each try: 0 tries gives 2^-1 = 0.5, cast to 0, so no wait; 1 try
        // gives 30000 ms; 3 tries give 4 x 30000 = 120000 ms after the last vote.
        return this.getLastVoteTime() + ((int) Math.pow(2, this.getVoteTryCount() - 1) * 30 * 1000L);
    }

    public boolean isVoteStarted() {
        return this.voteStarted;
    }

    public void setVoteStarted(boolean voteStarted) {
        this.voteStarted = voteStarted;
    }

    public boolean isVoteWaitingOpponent() {
        return this.voteWaitingOpponent;
    }

    public void setVoteWaitingOpponent(boolean voteWaitingOpponent) {
        this.voteWaitingOpponent = voteWaitingOpponent;
    }
    
    /**
     * Returns -1 for no vote, 0 or 1; a forced type from setVoteType wins only after the earlier
     * checks (forfeit, set seed, blocked behaviour, private rules) have passed.
     */
    public int getVoteType() {
        if (!this.canManage() && this.getLocalData().hasForfeit() && this.getType() != MatchType.PRIVATE) {
            return -1;
        }
        if (this.getOption().isSetSeed()) {
            return -1;
        }
        if (shouldBlockBehaviors()) {
            return -1;
        }
        // Private matches only ever offer type 0, and only to managers or to players when the
        // option's vote count is above zero.
        if (this.getType() == MatchType.PRIVATE) {
            if (PelbeBexClient.LOCAL_PLAYER.isSpectator() && !this.canManage()) {
                return -1;
            }
            if (this.getOption().getVoteCount() <= 0 && !this.canManage()) {
                return -1;
            }
            return this.canSeedChange() ? 0 : -1;
        }
        // With the default 270 s draw time, a non-manager 300 s after the start gets 1; at 100 s
        // gets 0 if seeds can change, else 1.
        if (this.currentVoteType == -1) {
            long time = System.currentTimeMillis() - this.getStartTime();
            if (this.canManage()) {
                return  this.canSeedChange() ? 0 : -1;
            } else {
                if (time >= 1000L * this.getDrawVoteTime()) {
                    return 1;
                } else {
                    return this.canSeedChange() ? 0 : 1;
                }
            }
        } else {
            return this.currentVoteType;
        }
    }

    public void setVoteType(int currentVoteType) {
        this.currentVoteType = currentVoteType;
    }

    public int getMaxPlayers() {
        // A manual limit of 0 means no manual limit: permission 8 with manual 0 gives 8, and with
        // manual 4 gives 4.
        return this.getOption().getManualMaxPlayers() == 0 ? this.getPermissionMaxPlayers() : Math.min(this.getPermissionMaxPlayers(), this.getOption().getManualMaxPlayers());
    }

    public int getPermissionMaxPlayers() {
        return this.maxPlayers;
    }

    public void setOption(MatchOption matchOption) {
        this.matchOption = matchOption;
    }

    public MatchOption getOption() {
        return this.matchOption;
    }

    public MatchStatus getStatus() {
        return this.status;
    }

    public void setStatus(MatchStatus status) {
        this.status = status;
        // Entering START_GEN clears all ready flags before the remote frame is handled.
        if (this.status == MatchStatus.START_GEN)readyMap.clear();

        // Swing work is queued only when a frame already exists or one may be created at
        // START_GEN; the spectator check is repeated on the Swing thread when the task runs.
        if (REPLAY_REMOTE_FRAME != null || (status == MatchStatus.START_GEN && canCreateRemoteFrame())) {
            SwingUtilities.invokeLater(() -> {
                if (PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
                    if (status == MatchStatus.START_GEN) {
                        if (REPLAY_REMOTE_FRAME == null)
                            REPLAY_REMOTE_FRAME = ReplayRemoteFrame.create();
                        REPLAY_REMOTE_FRAME.open(false);
                    }

                    // At END the frame is sent behind other windows rather than closed, so the
                    // next match can reuse it.
                    if (status == MatchStatus.END && REPLAY_REMOTE_FRAME != null) {
                        REPLAY_REMOTE_FRAME.sendToBack();
                    }
                }
            });
        }
    }

    public boolean isChatDisabled() {
        return this.chatDisabled;
    }

    public void setChatDisabled(boolean chatDisabled) {
        this.chatDisabled = chatDisabled;
    }

    public int getChatSlowmode() {
        // Spectators and managers get a slow mode of 1; other players get the option's value.
        return PelbeBexClient.LOCAL_PLAYER.isSpectator() || this.canManage() ? 1 : this.getOption().getSlowmodeTime();
    }

    public void setNotifyChat(boolean notifyChat) {
        this.notifyChat = notifyChat;
    }

    public boolean shouldNotifyChat() {
        return this.notifyChat;
    }

    public boolean isJoinRequest() {
        return this.joinRequest;
    }

    public void setJoinRequest(boolean joinRequest) {
        this.joinRequest = joinRequest;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isReadyToStart() {
        return this.readyToStart;
    }

    public void setReadyToStart(boolean readyToStart) {
        this.readyToStart = readyToStart;
    }
    
    public Long getEachTime(MatchStatus status) {
        return eachSystemTime.getOrDefault(status, null);
    }
    
    public void setEachTime(MatchStatus status, long time) {
        eachSystemTime.put(status, time);
    }

    public boolean isHost(OnlinePlayer player) {
        // Compares with equals on the given player, so callers must pass a non-null player; a null
        // host never equals a real player.
        return player.equals(host);
    }

    public boolean isHost() {
        return this.isHost(PelbeBexClient.LOCAL_PLAYER);
    }

    public boolean canManage() {
        return canManage(PelbeBexClient.LOCAL_PLAYER);
    }

    public boolean canManage(OnlinePlayer player) {
        return this.isHost(player) || this.isCoHost(player);
    }

    public boolean isCoHost(OnlinePlayer player) {
        return this.coHostList.contains(player);
    }

    public void addCoHost(OnlinePlayer player) {
        this.coHostList.add(player);
    }

    public void removeCoHost(OnlinePlayer player) {
        this.coHostList.remove(player);
    }

    /**
     * A set room name wins; otherwise an event match uses the current event's name when one
     * exists, and every other case falls back to the match type's translation key.
     */
    public class_2561 getDisplayName() {
        String name = this.getOption().getRoomName();
        if (name == null) {
            if (getType() == MatchType.EVENT && PelbeBexClient.CURRENT_EVENT != null)
                return class_2561.method_30163(PelbeBexClient.CURRENT_EVENT.getName());
            return new class_2588(this.getType().getKey());
        } else {
            return class_2561.method_30163(name);
        }
    }

    public void updateWorldGenProgress(OnlinePlayer player, int value) {
        getPlayLog(player).setWorldGenProgress(value);
    }

    public int getWorldGenProgress(OnlinePlayer player) {
        return getPlayLog(player).getWorldGenProgress();
    }

    /**
     * Lists players whose world generation is not at 100, leaving out the local player; entries
     * are live map entries, not copies.
     */
    public List<Map.Entry<OnlinePlayer, PlayLog>> getWorldGeneratingPlayers() {
        List<Map.Entry<OnlinePlayer, PlayLog>> entries = Lists.newArrayList();
        for (Map.Entry<OnlinePlayer, PlayLog> entry : playLogMap.entrySet()) {
            if (entry.getValue().getWorldGenProgress() != 100 && !entry.getKey().isMe()) entries.add(entry);
        }
        return entries;
    }

    public List<MatchTimeline> getTimelines() {
        return timelines;
    }

    public void addTimeline(MatchTimeline timeline) {
        timelines.add(timeline);
    }
    
    public boolean hasPlayerReady(OnlinePlayer player) {
        return readyMap.getOrDefault(player, false);
    }
    
    public void setPlayerReady(OnlinePlayer player, boolean ready) {
        readyMap.put(player, ready);
    }

    public void clearPlayerReady() {
        readyMap.clear();
    }

    /**
     * Creates a play log on first request, so any player, even one not in the match, gets a log
     * that is then kept in the map.
     */
    public PlayLog getPlayLog(OnlinePlayer player) {
        if (!playLogMap.containsKey(player)) {
            playLogMap.put(player, new PlayLog());
        }
        return playLogMap.getOrDefault(player, new PlayLog());
    }

    public void updateSplit(OnlinePlayer onlinePlayer, MatchSplit split, long value) {
        PlayLog playLog = getPlayLog(onlinePlayer);
        playLog.updateSplit(split, value);
        // Only the first completion is kept, and the session time limit is recomputed on every
        // split so a time-attack limit applies as soon as someone completes.
        if (split == MatchSplit.COMPLETE_MATCH && firstCompletionTime == null) firstCompletionTime = value;
        getRunTimer().setSessionTimeLimit(getTimeLimit());
    }

    public boolean markAsUpdate() {
        return this.updateMark;
    }

    public void markAsUpdate(boolean value) {
        this.updateMark = value;
    }

    public void updateInventory(OnlinePlayer onlinePlayer, String data) {
        PlayLog playLog = getPlayLog(onlinePlayer);
        playLog.updateInventory(data);
    }

    /**
     * Data is colon-separated integers whose positions match the stat indices read in writeFile; a
     * bad token becomes 0 so later values keep their index, e.g. "x:5" gives [0, 5], and "" gives
     * [0].
     */
    public void updateStats(OnlinePlayer onlinePlayer, String data) {
        PlayLog playLog = getPlayLog(onlinePlayer);
        String[] args = data.split(":");
        playLog.getExtraStats().clear();
        for (String arg : args) {
            try {
                playLog.getExtraStats().add(Integer.parseInt(arg));
            } catch (NumberFormatException e) {
                playLog.getExtraStats().add(0);
            }
        }
    }

    public void updateReplay(byte[] data) throws Exception {
        // The temp file is opened on the first frame and kept open until closeReplayStream;
        // failing to open it throws to the caller before anything is queued.
        if (replayStream == null) replayStream = new FileOutputStream(PelbeBexClient.TEMP_REPLAY_FILE);
        Runnable updateRunnable = () -> {
            // Frames are skipped when disk space is short, and write errors are only printed, so
            // later frames still run.
            if (!ClientUtils.hasEnoughSpaceForReplay()) return;
            try {
                // Each frame is written as a 4-byte big-endian length before its bytes: a 300-byte
                // frame is prefixed with 0, 0, 1, 44.
                byte[] lengthBytes = new byte[]{
                        (byte)(data.length >>> 24),
                        (byte)(data.length >>> 16),
                        (byte)(data.length >>> 8),
                        (byte)data.length};
                replayStream.write(lengthBytes);
                replayStream.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        };

        // New writes chain after a pending write so frames reach the file in arrival order; once
        // the chain has finished, a fresh async task starts.
        replayFuture = replayFuture != null && !replayFuture.isDone() ? replayFuture.thenRun(updateRunnable)
                : CompletableFuture.runAsync(updateRunnable);

        // Decoding runs on the calling thread, separately from the file write; the first two longs
        // form the sender's UUID and the rest of the buffer goes to that opponent's tracker, and
        // frames for unknown UUIDs are dropped.
        ByteBuffer buffer = ReplayManager.decodeByteBuffer(getReplay().getSecretKey(), data, true);
        UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
        Optional<OpponentPlayerTracker> tracker = this.getReplay().getOpponentPlayerTracker(uuid);
        if (tracker.isPresent()) {
            tracker.get().receiveOpponentTimeLine(buffer);
        }
    }

    public long getTimeAddition() {
        return timeAddition;
    }

    public void setTimeAddition(long timeAddition) {
        // The moment is recorded with the value so elapsed time can be extrapolated from it later.
        this.timeAddition = timeAddition;
        this.timeAdditionTime = System.currentTimeMillis();
    }

    public boolean shouldBlockBehaviors() {
        return blockBehaviors;
    }

    public boolean canForfeit() {
        // The match flag overrides everything; otherwise the local option for the match's type
        // decides.
        if (this.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_FORFEIT)) return false;
        if (this.getType() == MatchType.PRIVATE) {
            return !SpeedRunOption.getOption(RankedOptions.DISABLE_FORFEIT_BUTTON_IN_PRIVATE);
        } else {
            return !SpeedRunOption.getOption(RankedOptions.DISABLE_FORFEIT_BUTTON);
        }
    }

    public boolean isGameplayInteractable() {
        if (this.getOption().getGameMode() instanceof ScoutRouteGameMode) {
            // During scouting in the scout-route mode, gameplay is not interactable; every other
            // mode always is.
            return !((ScoutRouteGameMode)this.getOption().getGameMode()).isScouting();
        }
        return true;
    }

    /**
     * Are we able to reset current world
     */
    public boolean canResetWorld() {
        // A reset needs behaviour unblocked, no forfeit and no DISABLE_RESET flag; after
        // completing, only a scout-route mode that allows multiple completions still permits it.
        boolean basicCheck = !this.shouldBlockBehaviors() && !this.getLocalData().hasForfeit() && !this.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_RESET);
        if (this.getOption().getGameMode() instanceof ScoutRouteGameMode) {
            return basicCheck && (((ScoutRouteGameMode)this.getOption().getGameMode()).isAllowMultipleCompletions() || !this.getLocalData().hasCompleted());
        } else {
            return basicCheck && !this.getLocalData().hasCompleted();
        }
    }

    public void setForfeitTimer(int second) {
        // Stores an absolute deadline, e.g. 30 seconds becomes now plus 30000 ms.
        forfeitTimer = System.currentTimeMillis() + second * 1000L;
    }

    public Long getForfeitTimer() {
        return forfeitTimer;
    }

    public void setDrawVoteTimer(int second) {
        drawVoteTime = second;
    }

    public int getDrawVoteTime() {
        return drawVoteTime;
    }

    public void setBlockBehaviors(boolean blockBehaviors) {
        this.blockBehaviors = blockBehaviors;
    }

    public OverworldSeedType getCurrentSeedType() {
        return currentSeedType;
    }

    public void setCurrentSeedType(OverworldSeedType currentSeedType) {
        this.currentSeedType = currentSeedType;
    }

    public void setResult(OnlineMatchResult matchResult) {
        this.matchResult = matchResult;
    }

    public OnlineMatchResult getResult() {
        return this.matchResult;
    }

    public LocalData getLocalData() {
        return this.localData;
    }

    public RunTimer getRunTimer() {
        return this.runTimer;
    }

    /**
     * The option time limit is in seconds; after a first completion at 300000 ms with a 60 s time
     * attack, the cut-off is 360000 ms, used when it is smaller than the limit or when the limit
     * is 0 or less.
     */
    public long getTimeLimit() {
        long timeLimit = this.getOption().getTimeLimit() * 1000L;
        if (firstCompletionTime != null && this.getOption().getTimeAttack() > 0) {
            long afterCompletion = firstCompletionTime + this.getOption().getTimeAttack() * 1000L;
            return timeLimit <= 0L || timeLimit > afterCompletion ? afterCompletion : timeLimit;
        }
        return timeLimit;
    }

    /**
     * Scans the local player's inventory lists for several items, reads the player's level, then
     * marks the local run complete and reports it.
     */
    public void onComplete() {
        boolean isLoadNetherite = false;
        boolean isLoadGapple = false;
        boolean isWoodHoe = false;
        int level = 0;

        class_746 clientPlayer = class_310.method_1551().field_1724;

        if (clientPlayer != null) {
            List<class_1799> itemStacks = Lists.newArrayList();
            itemStacks.addAll(clientPlayer.field_7514.field_7548);
            itemStacks.addAll(clientPlayer.field_7514.field_7547);
            itemStacks.addAll(clientPlayer.field_7514.field_7544);

            for (class_1799 itemStack : itemStacks) {
                class_1792 item = itemStack.method_7909();
                if (item instanceof class_1738 && ((class_1738)item).method_7686() == class_1740.field_21977) isLoadNetherite = true;
                if (item == class_1802.field_22020) isLoadNetherite = true;
                if (item == class_1802.field_8367) isLoadGapple = true;
                if (item == class_1802.field_8609) isWoodHoe = true;
            }
            level = clientPlayer.field_7520;
        }

        // Spectate and screen changes are handed to the client's execute queue, so they take
        // effect on that thread after this method goes on.
        class_310.method_1551().execute(() -> {
            ClientUtils.changeSpectate();
            ClientUtils.closeScreen();
        });

        // Tracking stops before the completion is sent, so the tick count in the message is the
        // final one.
        this.getReplay().getPersonalPlayerTracker().stopTracking();
        this.getLocalData().setCompleted(true);

        // Six conditions are packed into one bit flag; for any match that is not ranked the value
        // is set to 0 so no conditions are sent.
        EasyBitFlag flag = EasyBitFlag.of((this.getLocalData().getMaxDragonDamage() >= 180), level >= 60, !this.getLocalData().hasEquipArmor(), isLoadNetherite, isLoadGapple, isWoodHoe);
        if (this.getType() != MatchType.RANKED) flag.setFlagValue(0);

        Runnable completion = () -> SocketInstance.getInstance().emit(
                "p$complete", 
                this.getRunTimer().getIGT(),
                flag.getFlagValue(),
                this.getReplay().getPersonalPlayerTracker().getCurrentTicks());
        // The same completion message is stored on the local data so it can be sent again later
        // with the same IGT, flag and tick values.
        this.getLocalData().setCompletionRefresher(completion);
        completion.run();
    }

    /**
     * Closing is chained after any pending replay writes and then waits 10 seconds before closing,
     * so the stream is null again only when the returned future finishes.
     */
    public CompletableFuture<Void> closeReplayStream() {
        Runnable close = () -> {
            try {
                Thread.sleep(10000);
                if (replayStream != null) replayStream.close();
                replayStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        return replayFuture == null ? CompletableFuture.runAsync(close) : replayFuture.thenRun(close);
    }

    /**
     * Prepares the same match object for another round: timings, timelines, votes, result, local
     * data and timer are cleared, and every player gets a fresh play log.
     */
    public void reset() {
        this.eachSystemTime.clear();
        this.timelines.clear();
        for (OnlinePlayer player : this.getPlayers()) {
            this.updateWorldGenProgress(player, 0);
            playLogMap.put(player, new PlayLog());
            // Players who left keep LEAVE; everyone else goes back to ONLINE.
            if (player.getStatus() != PlayerStatus.LEAVE) player.setStatus(PlayerStatus.ONLINE);
        }

        this.setReadyToStart(false);
        this.setBlockBehaviors(false);
        this.setLastVoteTime(0L);
        this.voteTryCount = 0;
        this.setVoteStarted(false);
        this.setVoteWaitingOpponent(false);
        this.setVoteType(-1);
        this.setResult(null);
        // A new replay is built from the old one rather than from the signed key.
        this.replay = new Replay(replay);

        this.localData = new LocalData();
        this.runTimer = new RunTimer();

        this.startTime = 0L;
        this.timeAddition = 0L;
        this.timeAdditionTime = 0L;
        this.firstCompletionTime = null;

        // In the scout-route mode each non-spectator's log is seeded at 0 with SCOUTING when free
        // scouting or scouting is on, otherwise with STARTED.
        if (this.getOption().getGameMode() instanceof ScoutRouteGameMode) {
            ScoutRouteGameMode scout = (ScoutRouteGameMode) this.getOption().getGameMode();
            MatchSplit targetSplit = scout.isEnableFreeScout() || scout.isScouting() ? MatchSplit.SCOUTING : MatchSplit.STARTED;
            for (OnlinePlayer onlinePlayer : this.getPlayersExcludeSpectator()) {
                this.getPlayLog(onlinePlayer).updateSplit(targetSplit, 0L);
            }
        }
    }
    
    /**
     * Drops the bot, then removes every player whose status is not online; all statuses are set to
     * ONLINE while scanning, including players about to be removed.
     */
    public void cleanUp() {
        this.removePlayer(OnlinePlayer.BOT_PLAYER);
        
        // Offline players are gathered first and removed after the scan.
        List<OnlinePlayer> offlinePlayers = Lists.newArrayList();
        for (OnlinePlayer player : this.getPlayers()) {
            if (!player.getStatus().isOnline()) offlinePlayers.add(player);
            player.setStatus(PlayerStatus.ONLINE);
        } 
        for (OnlinePlayer offlinePlayer : offlinePlayers) {
            this.removePlayer(offlinePlayer);
        }
    }

    /**
     * Builds a JSON summary of the match (players, sorted completion times, per-player item counts
     * and stats, timelines) on the calling thread and writes it to spectate_match.json on the
     * thread executor.
     */
    public void writeFile() {
        JsonObject matchJson = new JsonObject();

        matchJson.addProperty("matchType", this.getType().name());
        matchJson.addProperty("category", this.getOption().getCategory().getID());
        matchJson.addProperty("gameMode", this.getOption().getGameMode().getType());
        matchJson.addProperty("startTime", this.getStartTime());

        JsonArray playersJson = new JsonArray();
        List<JsonObject> completes = Lists.newArrayList();
        JsonArray completesJson = new JsonArray();
        JsonObject inventoryJson = new JsonObject();
        JsonObject countsJson = new JsonObject();

        for (OnlinePlayer player : this.getPlayers()) {
            playersJson.add(PelbeBexClient.GSON.toJsonTree(player, BasePlayer.class));

            // A completion of 0 means the player has not completed and is left out of the
            // completes list.
            if (this.getPlayLog(player).getCompletion() != 0L) {
                JsonObject finalTimeJson = new JsonObject();
                finalTimeJson.addProperty("player", player.getUUIDString());
                finalTimeJson.addProperty("time", this.getPlayLog(player).getCompletion());
                completes.add(finalTimeJson);
            }

            JsonObject playerJson = new JsonObject();
            // Each item is written under its registry path, and four specific items are also
            // written under fixed names.
            for (Map.Entry<class_1792, Integer> entry : this.getPlayLog(player).getInventory().entrySet()) {
                playerJson.addProperty(class_2378.field_11142.method_10221(entry.getKey()).method_12832(), entry.getValue());

                if (entry.getKey() == class_1802.field_19044) playerJson.addProperty("wools", entry.getValue());
                if (entry.getKey() == class_1802.field_8258) playerJson.addProperty("beds", entry.getValue());
                if (entry.getKey() == class_1802.field_8118) playerJson.addProperty("planks", entry.getValue());
                if (entry.getKey() == class_1802.field_8583) playerJson.addProperty("logs", entry.getValue());
            }

            // Stat indices 0 to 14 match the positions parsed in updateStats.
            playerJson.addProperty("blazeKills", this.getPlayLog(player).getExtraStat(0));
            playerJson.addProperty("piglinBarters", this.getPlayLog(player).getExtraStat(1));
            playerJson.addProperty("walkDistance", this.getPlayLog(player).getExtraStat(2));
            playerJson.addProperty("sprintDistance", this.getPlayLog(player).getExtraStat(3));
            playerJson.addProperty("crouchDistance", this.getPlayLog(player).getExtraStat(4));
            playerJson.addProperty("pearlDistance", this.getPlayLog(player).getExtraStat(5));
            playerJson.addProperty("damageDealt", this.getPlayLog(player).getExtraStat(6));
            playerJson.addProperty("damageTaken", this.getPlayLog(player).getExtraStat(7));
            playerJson.addProperty("pearlDamageTaken", this.getPlayLog(player).getExtraStat(8));
            playerJson.addProperty("healthRegen", this.getPlayLog(player).getExtraStat(9));
            playerJson.addProperty("foodPointGain", this.getPlayLog(player).getExtraStat(10));
            playerJson.addProperty("saturationGain", this.getPlayLog(player).getExtraStat(11));
            playerJson.addProperty("pearlUsed", this.getPlayLog(player).getExtraStat(12));
            playerJson.addProperty("blockMined", this.getPlayLog(player).getExtraStat(13));
            playerJson.addProperty("blockPlaced", this.getPlayLog(player).getExtraStat(14));

            inventoryJson.add(player.getUUIDString(), playerJson);

        }

        matchJson.add("players", playersJson);

        // Completions are ordered fastest first before being added to the array.
        completes.sort(Comparator.comparingInt(o -> o.get("time").getAsInt()));
        for (JsonObject jsonObject : completes) {
            completesJson.add(jsonObject);
        }

        matchJson.add("completes", completesJson);
        matchJson.add("inventories", inventoryJson);
        matchJson.add("counts", countsJson);

        JsonArray timelinesJson = new JsonArray();
        for (MatchTimeline timeline : this.getTimelines()) {
            timelinesJson.add(PelbeBexClient.GSON.toJsonTree(timeline));
        }

        matchJson.add("timelines", timelinesJson);

        // Only the file write runs on the executor; the JSON tree is already complete when the
        // task is submitted.
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            try {
                FileUtils.writeStringToFile(PelbeBexClient.GLOBAL_PATH.resolve("spectate_match.json").toFile(), PelbeBexClient.GSON.toJson(matchJson), StandardCharsets.UTF_8);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Runs only once per result: a second call returns at once while a result is set, until
     * reset() clears it.
     */
    public void finish(OnlineMatchResult result) {
        if (this.getResult() != null) return;
        this.getReplay().getPersonalPlayerTracker().stopTracking();
        // The current replay and play logs are captured before the save is submitted, so a later
        // reset() that replaces the replay does not change what gets saved.
        Replay finished = this.getReplay();
        Map<UUID, PlayLog> playLogs = this.getPlayersExcludeSpectator().stream().collect(Collectors.toMap(OnlinePlayer::getUUID, this::getPlayLog));
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> ReplayManager.saveReplay(finished, playLogs));
        this.setResult(result);
        GameplayAntiCheat.sendReport();
        // The opponent of a queue match can be reported afterwards; the bot cannot.
        if (this.getType() != MatchType.PRIVATE && result.getMatchId() != null) {
            this.getPlayersExcludeSpectator().stream().filter(player -> !player.isMe() && !player.equals(OnlinePlayer.BOT_PLAYER)).findFirst()
                    .ifPresent(opponent -> ReportSample.add(new ReportSample(result.getMatchId(), opponent)));
        }

        // Hidden profiles are revealed at the end unless the option says ALWAYS.
        if (SpeedRunOption.getOption(RankedOptions.HIDE_OPPONENT_PROFILE) != RankedOptions.HideProfileType.ALWAYS) {
            for (OnlinePlayer player : this.getPlayers()) {
                player.setHideOnClient(false);
            }
        }
        
        // Setting END also sends the spectator remote frame to the back, and blocking behaviour
        // turns off voting and world resets from here on.
        this.setStatus(MatchStatus.END);
        this.setBlockBehaviors(true);

        if (PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
            this.writeFile();
        }

        class_310 mcClient = class_310.method_1551();
        // Everything on screen is done inside the client's execute queue; the chat visibility
        // saved first is restored when the result screen opens.
        mcClient.execute(() -> {
            ClientUtils.closeScreen();
            class_1659 chatVisibility = mcClient.field_1690.field_1877;

            if (SpeedRunOption.getOption(RankedOptions.SPECTATE_AT_ENDS)) {
                ClientUtils.changeSpectate();
            } else {
                mcClient.method_1507(new EmptyRankedScreen());
                mcClient.field_1690.field_1877 = class_1659.field_7536;
            }

            // The winner is matched by UUID; no match, including a null winner in the result, is
            // treated as a draw.
            OnlinePlayer winner = null;
            for (OnlinePlayer player : this.getPlayers()) {
                if (player.getUUID().equals(matchResult.getWinner())) {
                    winner = player;
                    break;
                }
            }

            // Private matches and draws show the neutral title, coloured by outcome; otherwise a
            // win or a lose title is shown.
            mcClient.field_1705.method_1763(getType() == MatchType.PRIVATE || winner == null ? new class_2588("projectelo.title.match_done")
                            .method_27695(winner == null ? class_124.field_1075 : (winner.isMe() ? class_124.field_1054 : class_124.field_1061), class_124.field_1067)
                            : (winner.isMe() ? new class_2588("projectelo.title.match_done.win")
                            .method_27695(class_124.field_1054, class_124.field_1067) : new class_2588("projectelo.title.match_done.lose")
                            .method_27695(class_124.field_1061, class_124.field_1067)),
                    null, 0, 0, 0);

            String resultMessage = winner == null ? "" : " (" + InGameTimerUtils.timeToStringFormat(matchResult.getFinalTime()) + ")";
            // In the most-percent mode the final time is replaced by the highest score among
            // non-spectators.
            if (this.getOption().getGameMode() instanceof MostPercentGameMode) {
                int maxScore = 0;
                for (OnlinePlayer onlinePlayer : this.getPlayersExcludeSpectator()) {
                    maxScore = Math.max(maxScore, this.getPlayLog(onlinePlayer).getScore());
                }
                resultMessage = " (Score: " + maxScore + ")";
            }

            if (winner != null) {
                mcClient.field_1705.method_1763(null, new class_2588("projectelo.title.match_done.winner").method_27693(": ")
                        .method_10852(new class_2585(winner.getNickname()).method_27692(class_124.field_1054)).method_27693(resultMessage), 0, 0, 0);
            } else {
                mcClient.field_1705.method_1763(null, new class_2588("projectelo.title.match_done.draw").method_27693(resultMessage), 0, 0, 0);
            }
            // The last call, with no text, sets the title fade-in, stay and fade-out times.
            mcClient.field_1705.method_1763(null, null, 20, 120, 20);
            // Delays run on the thread executor so the client thread is not blocked: sound after 1
            // s, teleport disabled after 8 s more, then the screens after another 1 s; an
            // interrupt skips the rest of the waits.
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                try {
                    Thread.sleep(1000);
                    ClientUtils.playSound(class_3417.field_15195, 1.0f, SpeedRunOption.getOption(RankedOptions.END_SOUND_VOLUME));
                    Thread.sleep(8000);
                    PelbeBexClient.AVAILABLE_TELEPORT = false;
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }

                mcClient.execute(() -> {
                    mcClient.field_1705.method_1743().method_1808(true);
                    // Private matches open the match result screen; other types open the battle
                    // screen, shown behind a rank-up screen when the updated peak qualifies.
                    if (this.getType() == MatchType.PRIVATE) {
                        mcClient.method_1507(new MatchResultScreen(this));
                    } else {
                        MatchBattleScreen resultScreen = new MatchBattleScreen(null, this.getType(), this.getResult(), this.getQueue());
                        if (MatchRankUpScreen.isAvailable(this.getResult())) {
                            mcClient.method_1507(new MatchRankUpScreen(resultScreen, PlayerTier.fromScore(this.getResult().getUpdatedPeak().method_15442()),
                                    PlayerTier.fromScore(this.getResult().getUpdatedPeak().method_15441())));
                        } else {
                            mcClient.method_1507(resultScreen);
                        }
                    }
                    mcClient.field_1690.field_1877 = chatVisibility;
                    // Teleport is turned on again only after the result screen is set and chat
                    // visibility is restored.
                    PelbeBexClient.AVAILABLE_TELEPORT = true;
                });
            });
        });
    }
}
