/*
 * Stores a player's uuid string, nickname and elo, and builds the text shown for them; the static
 * helpers measure and draw that text. Equality rests on the uuid string alone, so two objects with
 * the same uuid are equal even when other fields differ.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.utils.UUIDUtils;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * A player as the server describes one: its UUID (without dashes), nickname and elo.
 */
public class BasePlayer {
    protected String uuid;
    protected String nickname;
    protected Integer eloRate;
    protected Integer eloRank;

    public UUID getUUID() {
        // Parsed again from the stored string on every call.
        return UUIDUtils.fromString(uuid);
    }

    public String getUUIDString() {
        return uuid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The nickname as the server sent it, even for a player hidden on this client.
     */
    public String getUncensoredNickname() {
        return nickname;
    }

    @Nullable
    public Integer getEloRate() {
        return eloRate;
    }

    @Nullable
    public Integer getEloRank() {
        return eloRank;
    }

    /**
     * The name shown for the player.
     */
    public class_5250 getDisplayNickname() {
        // Subclasses may override this, and `getNicknameWidth` and `renderNickname` both call it,
        // so an override changes what is measured and drawn.
        return new class_2585(nickname);
    }

    public static int getNicknameWidth(BasePlayer player) {
        return class_310.method_1551().field_1772.method_27525(player.getDisplayNickname());
    }

    public static void renderNickname(class_4587 matrices, int x, int y, BasePlayer player) {
        class_332.method_27535(matrices, class_310.method_1551().field_1772, player.getDisplayNickname(), x, y, 0xFFFFFF);
    }

    /**
     * The elo, then the rank when it is asked for and known: "1200 (#15)". Without an elo it is
     * "-", and a hidden one is "?".
     */
    public static class_2561 getEloText(@Nullable Integer eloRate, @Nullable Integer eloRank, boolean withRank, boolean hidden) {
        // `hidden` wins over a known elo. With `withRank` set but no rank known, the suffix is
        // dropped: (1200, null, true) gives "1200".
        if (hidden) return new class_2585("?");
        if (eloRate == null) return new class_2585("-");
        return new class_2585(eloRate + (withRank && eloRank != null ? " (#" + eloRank + ")" : ""));
    }

    public static int getEloTextWidth(@Nullable Integer eloRate, @Nullable Integer eloRank, boolean hidden) {
        // Measures the text without the rank, so for "1200 (#15)" it returns the width of "1200".
        return class_310.method_1551().field_1772.method_27525(getEloText(eloRate, eloRank, false, hidden));
    }

    public static void renderEloText(class_4587 matrices, int x, int y, @Nullable Integer eloRate, @Nullable Integer eloRank, boolean withRank, boolean hidden) {
        class_332.method_27535(matrices, class_310.method_1551().field_1772, getEloText(eloRate, eloRank, withRank, hidden), x, y, 0xAAAAAA);
    }

    @Override
    public boolean equals(Object o) {
        // Compares only uuid strings; the other object may be any BasePlayer subclass.
        return o instanceof BasePlayer && uuid.equals(((BasePlayer) o).uuid);
    }

    @Override
    public int hashCode() {
        // Hashes the same string that `equals` compares, keeping the two consistent.
        return uuid.hashCode();
    }
}
