/*
 * A lobby for an online match before it begins, driven by socket events. initListener registers
 * the handlers. p$match builds an OnlineMatch from the JSON payload, stores it in PelbeBexClient,
 * sets the shared static startTime and opens this screen. p$join, p$quit and p$chat then change
 * that stored match. method_25394 lists the players with their elo and the seconds left from
 * getRemainStartTime; the leave control emits p$leave and clears the queue and the online state.
 */
package com.pelbebex.client.gui.screen.match;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerStatus;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.socket.SocketInstance;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.class_442;
import net.minecraft.class_4587;

/**
 * The room of a match before it starts: its players and the time left until it starts.
 */
public class MatchRoomScreen extends RankedScreen {
    /**
     * Static, so the p$match handler can set it without a screen instance. It holds an
     * epoch-millisecond time and stays 0 until the first p$match.
     */
    private static long startTime = 0L;

    private final OnlineMatch match;

    public MatchRoomScreen(OnlineMatch match) {
        super(null, match.getDisplayName());
        this.match = match;
    }

    /**
     * Whole seconds until the match starts, rounded up.
     */
    public static int getRemainStartTime() {
        // Adding 999 before dividing rounds up: 1500 ms left gives 2, exactly 1000 gives 1, and 1
        // ms gives 1. Once startTime has passed, a result such as -4 is clamped to 0.
        return (int) Math.max(0L, (startTime - System.currentTimeMillis() + 999L) / 1000L);
    }

    @Override
    protected void method_25426() {
        // The server is told first, then the local match and queue are dropped, then this screen
        // is replaced; no confirmation is asked.
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 32, 200, 20, new class_2588("projectelo.button.leave_room"), button -> {
            SocketInstance.getInstance().emit("p$leave");
            PelbeBexClient.resetOnlinePlay();
            PelbeBexClient.setCurrentQueue(null);
            this.field_22787.method_1507(new RankedMainScreen(new class_442(), false));
        }));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        int y = 40;
        for (OnlinePlayer player : match.getPlayers()) {
            // Each row starts at field_22789 / 2 - 60 and the elo text follows the nickname after
            // a 4-pixel gap, so names line up on the left instead of being centred.
            int x = this.field_22789 / 2 - 60;
            BasePlayer.renderNickname(matrices, x, y, player);
            BasePlayer.renderEloText(matrices, x + 4 + BasePlayer.getNicknameWidth(player), y, player.getEloRate(), player.getEloRank(), true, player.isEloHidden());
            y += 12;
        }
        // The start line sits one empty row below the last player. It is recomputed on every draw,
        // so it counts down without a separate timer.
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.roommessage.ready", getRemainStartTime()), this.field_22789 / 2, y + 12, 0xFFFF55);
    }

    /**
     * Registers the server events this screen follows.
     */
    public static void initListener() {
        // A match for the queue: the opponent is the first player who is not the local one, and
        // the match starts when the server says it does. A room may have a host and co-hosts.
        SocketInstance.on("p$match", payload -> {
            // The payload's first string is the match JSON. If players, type or replayKey is
            // missing, the code below throws inside the handler and no match is stored.
            JsonObject json = JsonParser.parseString(payload.getNextString()).getAsJsonObject();
            List<OnlinePlayer> players = new ArrayList<>();
            for (JsonElement player : json.getAsJsonArray("players")) players.add(OnlinePlayer.of(player.toString()));
            // The host and each player and co-host are parsed from their own JSON text. host is
            // null when absent, and coHosts is empty rather than null.
            OnlinePlayer host = json.has("host") ? OnlinePlayer.of(json.get("host").toString()) : null;
            Set<OnlinePlayer> coHosts = new HashSet<>();
            if (json.has("coHosts")) for (JsonElement coHost : json.getAsJsonArray("coHosts")) coHosts.add(OnlinePlayer.of(coHost.toString()));
            OnlineQueue queue = PelbeBexClient.getCurrentQueue().orElse(null);
            // The second argument is passed as null, the size is players.size(), the option member
            // is read into a MatchOption with the client's GSON, and the current queue, possibly
            // null, is passed along.
            OnlineMatch match = new OnlineMatch(MatchType.valueOf(json.get("type").getAsString()), null, players, host, coHosts, json.get("replayKey").getAsString(), players.size(),
                    PelbeBexClient.PLAYER_PERMISSION, PelbeBexClient.GSON.fromJson(json.get("option"), MatchOption.class), queue);
            // This applies only with a queue: the first non-local player in payload order becomes
            // the opponent. If every player is local, nothing is set.
            if (queue != null) players.stream().filter(player -> !player.isMe()).findFirst().ifPresent(queue::setOpponent);
            // The payload's next integer is added to the current millisecond time, so the read
            // order is fixed: the JSON string first, then this delay.
            startTime = System.currentTimeMillis() + payload.getNextInteger();
            PelbeBexClient.setOnlineMatch(match);
            // The match is stored before the screen change is posted through execute, so p$join,
            // p$quit and p$chat events arriving in between already find it.
            class_310.method_1551().execute(() -> class_310.method_1551().method_1507(new MatchRoomScreen(match)));
        });
        // With no stored match the event is dropped; the joining player is parsed from the
        // payload's JSON text.
        SocketInstance.on("p$join", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> match.addPlayer(OnlinePlayer.of(payload.getNextString()))));
        // The quitting player is only marked LEAVE, not removed; an unknown id is ignored.
        SocketInstance.on("p$quit", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getPlayer(payload.getNextString()).ifPresent(player -> player.setStatus(PlayerStatus.LEAVE))));
        // A message from another player sounds once, unless the chat is open to read it; muted
        // players are not shown.
        SocketInstance.on("p$chat", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getPlayer(payload.getNextString()).filter(player -> !PlayerMuteManager.isMuted(player.getUUID())).ifPresent(player -> {
            // The message is read after the sender id, in payload order, and only when the sender
            // is known and not muted; in other cases it stays unread.
            String message = payload.getNextString();
            class_310.method_1551().execute(() -> MatchChatWidget.addPlayerChat(player, message));
            // The chat flag is set only for other players' messages, only when the option is on,
            // and only when field_1755 is not a class_408.
            if (!player.isMe() && SpeedRunOption.getOption(RankedOptions.NOTIFICATION_BACKGROUND_CHAT) && !(class_310.method_1551().field_1755 instanceof class_408)) match.setNotifyChat(true);
        })));
    }
}
