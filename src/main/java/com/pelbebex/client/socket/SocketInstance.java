/*
 * Keeps one socket.io connection to the ranked server and turns its events into client state,
 * statuses and screen changes. connect builds the socket once, registers each event handler at
 * most once, starts the connection and starts a thread that resends unacknowledged packets every
 * 10 seconds. emit tags each outgoing packet with a random four-character code and keeps it in
 * queuedPackets until an "r" event with that code removes it. In the other direction, events
 * registered through on() are answered with "r" plus their code. Handlers pass UI work to the
 * Minecraft client thread through execute.
 */
package com.pelbebex.client.socket;

import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Replay;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.auth.ClientAuth;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.discord.DiscordGameSDK;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.screen.MatchMenuScreen;
import com.pelbebex.client.gui.screen.ModUpdateScreen;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.info.UserProfileScreen;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.gui.screen.match.MatchWaitingScreen;
import com.pelbebex.client.gui.toast.ToastHud;
import com.pelbebex.client.info.BannerInfo;
import com.pelbebex.client.info.match.EventMode;
import com.pelbebex.client.info.match.online.MatchArgument;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerConnections;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.info.player.ReportSample;
import com.pelbebex.client.info.player.achievement.PlayerAchievement;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.SSLFixer;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.EngineIOException;

import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Consumer;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_155;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3545;
import net.minecraft.class_442;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONObject;

public class SocketInstance {
    /**
     * Created on the first getInstance call; the private constructor leaves this as the only
     * instance.
     */
    private static SocketInstance instance = null;

    /**
     * Built once on the first connect and then reused; the hello handler stores the server-sent
     * elo-socket-id in it.
     */
    private static Map<String, String> authMap = null;

    /**
     * Set by the p$afk event and cleared on each connect; while it is true, onDisconnect shows no
     * message, sound or toast.
     */
    private static boolean afkStatus = false;
    /**
     * Holds a ban message from connect_error split on ':', so its first element is always "ban".
     */
    public static String[] BAN_INFO = null;

    private Socket socket;
    private SocketStatus status = SocketStatus.NONE;
    /**
     * Keyed by each packet's four-character code; the value pairs the send time in milliseconds
     * with the event to send again.
     */
    private final ConcurrentSkipListMap<String, class_3545<Long, SocketEvent>> queuedPackets = new ConcurrentSkipListMap<>();
    /**
     * Only one resend thread is kept: connect interrupts the previous one before starting a new
     * one.
     */
    private Thread pendingThread = null;

    private String updateVersion = null;
    private String updateUrl = null;

    public static SocketInstance getInstance() {
        if (instance == null) {
            instance = new SocketInstance();
        }
        return instance;
    }

    /**
     * Online play and queue state are reset at once on the calling thread. Only the user-facing
     * part runs on the client thread: a message, a sound, a toast when no player exists, and a
     * return to the main screen from ranked screens. That part is skipped after p$afk.
     */
    private static void onDisconnect() {
        PelbeBexClient.resetOnlinePlay();
        PelbeBexClient.setCurrentQueue(null);

        class_310 client = class_310.method_1551();
        client.execute(() -> {
            if (afkStatus) return;

            ClientUtils.addMessage(new class_2588("projectelo.text.disconnected_server.normal").method_27695(class_124.field_1061, class_124.field_1067));
            ClientUtils.playSound(class_3417.field_14879, 0.0f, SpeedRunOption.getOption(RankedOptions.DISCONNECT_SOUND_VOLUME));

            if (client.field_1724 == null) {
                client.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.disconnected_server.normal")));
            }

            if (client.field_1755 instanceof RankedScreen) {
                client.method_1507(RankedMainScreen.createIgnoreConnection());
            }
        });
    }

    /**
     * Returns true only when the server version is strictly newer than the installed mod. A parse
     * error leaves versionCompare at 0, so the version counts as not newer. For example, server
     * 1.4.2 against installed 1.4.1 compares positive, which schedules OUTDATED and the update
     * screen.
     */
    private static boolean checkUpdate(String version, String downloadUrl) {
        int versionCompare = 0;
        try {
            versionCompare = Version.parse(version).compareTo(PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion());
        } catch (VersionParsingException e) {
            e.printStackTrace();
        }

        if (versionCompare > 0) {
            class_310.method_1551().execute(() -> {
                SocketInstance instance = SocketInstance.getInstance();
                instance.setStatus(SocketStatus.OUTDATED);
                instance.updateVersion = version;
                instance.updateUrl = downloadUrl;
                instance.openUpdateScreen();
            });
            return true;
        }

        return false;
    }

    /**
     * The update screen opens only with no world loaded and a ranked screen other than the update
     * screen showing. Otherwise the stored version and URL wait for a later call.
     */
    public void openUpdateScreen() {
        if (status == SocketStatus.OUTDATED && updateVersion != null) {
            class_310 client = class_310.method_1551();
            if (client.field_1687 == null && client.field_1755 instanceof RankedScreen && !(client.field_1755 instanceof ModUpdateScreen)) {
                client.method_1507(new ModUpdateScreen(updateUrl, updateVersion, new class_442()));
            }
        }
    }

    private SocketInstance() {
        socket = null;
    }

    public void connect() {
        // An already connected socket makes connect a no-op, so the resend thread is not
        // restarted.
        if (socket != null && socket.connected()) return;

        setStatus(SocketStatus.AUTHENTICATING);
        ClientAuth auth = ClientAuth.getInstance();
        // Without ClientAuth the status stays FAILED_AUTH and no socket is created.
        if (auth == null) {
            setStatus(SocketStatus.FAILED_AUTH);
            return;
        }

        if (authMap == null) {
            authMap = auth.createMessageJson(class_310.method_1551().method_1548().method_1676(), String.valueOf(class_155.method_16673().getWorldVersion()));
        }

        if (socket == null) {
            // Websocket transport only, at most 10 reconnection attempts 3 seconds apart, and a
            // 30-second timeout.
            IO.Options options = IO.Options.builder().setTransports(new String[] { "websocket" }).setAuth(authMap).setReconnectionAttempts(10).setReconnectionDelay(3000).setTimeout(30000).build();
            options.callFactory = SSLFixer.OK_HTTP_CLIENT;
            options.webSocketFactory = SSLFixer.OK_HTTP_CLIENT;

            this.socket = IO.socket(URI.create(PelbeBexClient.getServerUrl("ws")), options);
        }


        // on and onIO skip events that already have listeners, so calling connect again adds no
        // duplicate handlers.
        onIO("reconnect", payload -> {
            PelbeBexClient.LOGGER.info("reconnected: "+payload.toString());
            setStatus(SocketStatus.CONNECTED);
            sendPendingPackets();
        });

        // Registered with checkCode false, so no "r" is sent back. Only a server-initiated
        // disconnect runs onDisconnect; any other reason just sets DISCONNECTED.
        on("disconnect", payload -> {
            PelbeBexClient.LOGGER.info("disconnected: "+payload.toString());
            setStatus(SocketStatus.DISCONNECTED);

            String reason = payload.getNextString();
            if (reason.equals("io server disconnect")) {
                onDisconnect();
            }
        }, false);

        on("connect_error", payload -> {
            PelbeBexClient.LOGGER.info("Connection Error: " + payload.toString());

            Object error = payload.next();
            // An EngineIOException is only logged. Any other error sets FAILED_AUTH, refined to
            // BANNED or MAX_CONNECTIONS when the JSON message says so.
            if (!(error instanceof EngineIOException)) {
                setStatus(SocketStatus.FAILED_AUTH);
                if (error instanceof JSONObject) {
                    JsonObject jsonObject = new JsonParser().parse(error.toString()).getAsJsonObject();

                    if (jsonObject.has("message")) {
                        String errorMessage = jsonObject.get("message").getAsString();

                        if (errorMessage.startsWith("ban:")) {
                            BAN_INFO = errorMessage.split(":");
                            setStatus(SocketStatus.BANNED);
                        }

                        if (errorMessage.equals("max_connections")) {
                            setStatus(SocketStatus.MAX_CONNECTIONS);
                        }
                    }
                }
            } else {
                PelbeBexClient.LOGGER.error("Disconnection Error: " + ((EngineIOException) error).code + " [" + ((EngineIOException) error).transport + "]");
            }

            if (error instanceof Throwable) {
                PelbeBexClient.LOGGER.error("Connection Error Stack Trace", (Throwable) error);
            }
        }, false);


        onIO("error", payload -> {
            Object error = payload.next();
            PelbeBexClient.LOGGER.info("Socket Error: "+payload);
            if (error instanceof Throwable) {
                for (Throwable t = ((Throwable) error).getCause(); t != null; t = t.getCause()) {
                    PelbeBexClient.LOGGER.info("  caused by: " + t);
                }
            }
        });

        onIO("reconnect_error", payload -> {
            PelbeBexClient.LOGGER.info("Socket Reconnect Error: " + payload.toString());
        });

        onIO("reconnect_failed", payload -> {
            PelbeBexClient.LOGGER.info("Socket Failed: " + payload.toString());
            // If getStatus().isLoading() is true when retries run out, the status becomes ERROR;
            // otherwise it becomes DISCONNECTED.
            setStatus(getStatus().isLoading() ? SocketStatus.ERROR : SocketStatus.DISCONNECTED);

            onDisconnect();
        });

        // Reads six strings and a boolean in a fixed order that must match the server's payload.
        // Any exception sets ERROR and closes the socket.
        on("hello", payload -> {
            try {
                SocketInstance.getInstance().setStatus(SocketStatus.CONNECTED);

                PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of(payload.getNextString());
                PelbeBexClient.PLAYER_CONNECTIONS = PlayerConnections.of(payload.getNextString());
                PelbeBexClient.PLAYER_PERMISSION = PlayerPermission.of(payload.getNextString());

                PelbeBexClient.LOCAL_REPLAY_SIGNED_KEY = payload.getNextString();
                PelbeBexClient.MATCH_ARGUMENT = MatchArgument.of(payload.getNextString());

                authMap.put("elo-socket-id", payload.getNextString());

                boolean reconnect = payload.getNextBoolean();

                // On a fresh session, every queued unacknowledged packet is dropped instead of
                // resent.
                if (!reconnect) {
                    queuedPackets.clear();
                }

                DiscordGameSDK.instance.start();

                // If an online match is still held locally, a sound and a message come before
                // resetOnlinePlay clears it.
                if (PelbeBexClient.getOnlineMatch().isPresent()) {
                    ClientUtils.playSound(class_3417.field_15008, 1.0f, 0.7f);

                    ClientUtils.addMessage(new class_2588("projectelo.text.disconnected_server.success_match_end").method_27695(class_124.field_1061, class_124.field_1067));
                }

                PelbeBexClient.resetOnlinePlay();
                PelbeBexClient.setCurrentQueue(null);
                ReportSample.load(PelbeBexClient.LOCAL_PLAYER);
            } catch (Exception e) {
                e.printStackTrace();
                SocketInstance.getInstance().setStatus(SocketStatus.ERROR);
                SocketInstance.getInstance().close();
            }
        });

        on("update", payload -> {
            if (!checkUpdate(payload.getNextString(), payload.getNextString())) {
                // If no update is needed, an open update screen is closed on the client thread.
                class_310 client = class_310.method_1551();
                client.execute(() -> {
                    if (client.field_1755 instanceof ModUpdateScreen) client.method_1507(null);
                });
            }
        });

        on("p$refresh", payload -> {
            PelbeBexClient.BANNER_INFO = PelbeBexClient.GSON.fromJson(payload.getNextString(), BannerInfo.class);
            PelbeBexClient.CURRENT_EVENT = PelbeBexClient.GSON.fromJson(payload.getNextString(), EventMode.class);
        });

        on("p$achieve", payload -> {
            String achievementID = payload.getNextString();
            int level = payload.getNextInteger();

            // The data array is optional and stays empty when no third payload element is present.
            String[] data = new String[0];
            if (payload.hasNext()) {
                JsonArray arrayData = payload.getNextJsonArray();
                data = new String[arrayData.size()];
                for (int i = 0; i < arrayData.size(); i++) {
                    data[i] = arrayData.get(i).getAsString();
                }
            }

            ToastHud.addQueue(new PlayerAchievement(achievementID, ClientUtils.getUnixTime(), data, level, null, null));
        });

        on("p$afk", payload -> afkStatus = true);

        // The reply is sent straight on the socket without a code, so it is never queued for
        // resending.
        on("p$p", payload -> socket.emit("p$p"));

        on("r", payload -> {
            // Removing the acknowledged code stops sendPendingPackets from sending that packet
            // again.
            queuedPackets.remove(payload.getCode());
        });

        on("p$rep_verify", payload -> {
            // Only the first verdict counts: once the level is 1 (true) or 2 (false), later events
            // are ignored.
            if (ReplayProcessor.VERIFICATION_LEVEL != 0) return;

            ReplayProcessor.VERIFICATION_LEVEL = payload.getNextBoolean() ? 1 : 2;
        });

        // These register through on(), which does nothing while socket is null, so they must run
        // after the socket is created.
        MatchWaitingScreen.initListener();
        MatchRoomScreen.initListener();
        MatchBattleScreen.initListener();
        MatchMenuScreen.initListener();
        UserProfileScreen.initListener();
        Replay.initListener();

        // Assigned directly, so unlike setStatus this change is not logged.
        this.status = SocketStatus.CONNECTING;
        afkStatus = false;
        this.socket.connect();

        if (pendingThread != null) pendingThread.interrupt();
        // Every 10 seconds the thread resends packets older than 10 seconds; an interrupt while
        // sleeping ends the loop.
        pendingThread = new Thread(() -> {
           while (!Thread.currentThread().isInterrupted()) {
               try {
                   Thread.sleep(10000);
               } catch (InterruptedException e) {
                   break;
               }

               sendPendingPackets();
           }
        });
        pendingThread.start();
    }

    public void close() {
        if (this.socket != null) this.socket.close();
    }

    public void sendPendingPackets() {
        // Nothing is sent unless the status is CONNECTED, so packets keep waiting through
        // reconnects.
        if (getStatus() != SocketStatus.CONNECTED) return;
        // A snapshot is used, so entries acknowledged or added during the loop do not disturb it.
        Set<Map.Entry<String, class_3545<Long, SocketEvent>>> entries = Sets.newLinkedHashSet(queuedPackets.entrySet());

        int sent = 0;
        for (Map.Entry<String, class_3545<Long, SocketEvent>> entry : entries) {
            // Only packets sent at least 10 seconds ago qualify. For example, a packet queued at
            // t=0 and still unacknowledged at t=12 s is resent once and then leaves the queue.
            if (System.currentTimeMillis() - entry.getValue().method_15442() >= 10000) {
                Object[] data = entry.getValue().method_15441().getPayloads();
                Object[] withCode = new Object[data.length+1];

                System.arraycopy(data, 0, withCode, 0, data.length);
                withCode[data.length] = entry.getKey();

                socket.emit(entry.getValue().method_15441().getEvent(), withCode);
                queuedPackets.remove(entry.getKey());

                sent++;

                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // The flag is set again, so the resend loop that was interrupted stops.
                    Thread.currentThread().interrupt();
                }
            }
        }

        if (sent > 0) {
            PelbeBexClient.LOGGER.info("Detected delayed packets: "+sent+" packet(s)");
        }
    }

    public boolean isConnected() {
        return getStatus() == SocketStatus.CONNECTED;
    }

    /**
     * Every event except "r" is acknowledged by emitting "r" with its code before the listener
     * runs. p$p skips this and gets a single empty-string payload. Listener errors are printed and
     * not rethrown.
     */
    public static void on(String event, Consumer<SocketEvent> listener) {
        SocketInstance socketInstance = SocketInstance.getInstance();
        if (socketInstance.socket != null && !socketInstance.socket.hasListeners(event)) {
            socketInstance.socket.on(event, args -> {
                try {
                    if (event.equals("p$p")) {
                        listener.accept(new SocketEvent(event, new Object[] { "" }));
                        return;
                    }

                    SocketEvent socketEvent = new SocketEvent(event, args);

                    if (!socketEvent.getEvent().equals("r")) {
                        socketInstance.socket.emit("r", socketEvent.getCode());
                    }

                    listener.accept(socketEvent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * With checkCode false the event is built with a null code and nothing is acknowledged; with
     * true this behaves like on(event, listener).
     */
    public static void on(String event, Consumer<SocketEvent> listener, boolean checkCode) {
        if (checkCode) {
            on(event, listener);
            return;
        }

        SocketInstance socketInstance = SocketInstance.getInstance();
        if (socketInstance.socket != null && !socketInstance.socket.hasListeners(event)) {
            socketInstance.socket.on(event, args -> {
                try {
                    SocketEvent socketEvent = new SocketEvent(event, args, null);

                    listener.accept(socketEvent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Listens on the socket's io() manager, where reconnect events are emitted; these events carry
     * no code.
     */
    public void onIO(String event, Consumer<SocketEvent> listener) {
        if (this.socket.io() != null && !this.socket.io().hasListeners(event)) {
            socket.io().on(event, args -> {
                try {
                    listener.accept(new SocketEvent(event, args, null));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public void emit(String event, Object... data) {
        // Codes are four random letters or digits. A code already in the queue is drawn again by
        // recursion, so no two pending packets share one.
        String code = RandomStringUtils.randomAlphanumeric(4);

        if (queuedPackets.containsKey(code)) {
            emit(event, data);
            return;
        }

        // Queued before sending, so a packet emitted while socket is null is still sent by the
        // resend thread once the status is CONNECTED and 10 seconds have passed.
        queuedPackets.put(code, new class_3545<>(System.currentTimeMillis(), new SocketEvent(event, data, code)));
        if (socket != null) {
            // The code goes last, matching the layout that sendPendingPackets sends on a resend.
            Object[] withCode = new Object[data.length+1];

            System.arraycopy(data, 0, withCode, 0, data.length);

            withCode[data.length] = code;

            socket.emit(event, withCode);
        }
    }


    public SocketStatus getStatus() {
        return status;
    }

    /**
     * Each status change made through here is logged by name.
     */
    public void setStatus(SocketStatus status) {
        PelbeBexClient.LOGGER.info("Update Status: " + status.name());
        this.status = status;
    }
}
