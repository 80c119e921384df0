package com.pelbebex.client.info.player;

import com.pelbebex.client.PelbeBexClient;

/**
 * A player in the ranked system: the local player, an opponent, a spectator or the bot.
 */
public class OnlinePlayer extends BasePlayer {
    public static final OnlinePlayer BOT_PLAYER = of("{\"uuid\":\"00000000000000000000000000000000\",\"nickname\":\"Bot\"}");

    private boolean spectator;
    private boolean anonymous;
    private transient boolean hideOnClient = false;
    private transient PlayerStatus status = PlayerStatus.ONLINE;

    public static OnlinePlayer of(String json) {
        return PelbeBexClient.GSON.fromJson(json, OnlinePlayer.class);
    }

    public boolean isSpectator() {
        return spectator;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isMe() {
        return this.equals(PelbeBexClient.LOCAL_PLAYER);
    }

    public void setHideOnClient(boolean hideOnClient) {
        this.hideOnClient = hideOnClient;
    }

    public PlayerStatus getStatus() {
        return status == null ? PlayerStatus.ONLINE : status;
    }

    public void setStatus(PlayerStatus status) {
        this.status = status;
    }
}
