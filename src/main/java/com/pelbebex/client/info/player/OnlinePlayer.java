/*
 * Adds spectator and anonymous flags from the server, plus two client-side states, hiding and
 * presence. Those two are transient, so each parsed player starts with their initial values.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.UUID;

import net.minecraft.class_2588;
import net.minecraft.class_5250;

/**
 * A player in the ranked system: the local player, an opponent, a spectator or the bot.
 */
public class OnlinePlayer extends BasePlayer {
    /**
     * Parsed once through `of` when the class loads and then shared.
     */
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
        // Compares by uuid through `equals`, so a separately parsed copy of the local player still
        // counts; a null LOCAL_PLAYER gives false.
        return this.equals(PelbeBexClient.LOCAL_PLAYER);
    }

    public void setHideOnClient(boolean hideOnClient) {
        this.hideOnClient = hideOnClient;
    }

    /**
     * A hidden player shows as unknown: no name, no elo and the plain face.
     */
    @Override
    public class_5250 getDisplayNickname() {
        return hideOnClient ? new class_2588("projectelo.text.hidden_player") : super.getDisplayNickname();
    }

    public boolean isEloHidden() {
        // Other players' elo is hidden only when they are hidden on this client; the option hides
        // just the local player's own.
        return hideOnClient || (isMe() && SpeedRunOption.getOption(RankedOptions.HIDE_ELO_SCORE));
    }

    public UUID getDisplayUUID() {
        // A hidden player reports the bot's UUID instead of its own.
        return hideOnClient ? BOT_PLAYER.getUUID() : getUUID();
    }

    public PlayerStatus getStatus() {
        // Guards against `setStatus(null)`, which reads back as ONLINE.
        return status == null ? PlayerStatus.ONLINE : status;
    }

    public void setStatus(PlayerStatus status) {
        this.status = status;
    }
}
