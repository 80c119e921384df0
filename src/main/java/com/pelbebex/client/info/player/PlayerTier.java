/*
 * Maps an elo score to a tier by scanning the thresholds, and gives each tier its translation key.
 */
package com.pelbebex.client.info.player;

import org.jetbrains.annotations.Nullable;

/**
 * The rank a score reaches: the highest tier whose minimum it meets.
 */
public enum PlayerTier {
    COAL(0),
    IRON(600),
    GOLD(900),
    EMERALD(1200),
    DIAMOND(1500),
    NETHERITE(2000);

    private final int minimum;

    PlayerTier(int minimum) {
        this.minimum = minimum;
    }

    /**
     * A player without a score has no tier.
     */
    @Nullable
    public static PlayerTier fromScore(@Nullable Integer score) {
        if (score == null) return null;
        PlayerTier result = COAL;
        for (PlayerTier tier : values()) {
            // Keeps the last tier met, so the minimums must ascend. A score of 1450 ends at
            // EMERALD, and negative scores stay COAL.
            if (score >= tier.minimum) result = tier;
        }
        return result;
    }

    public String getKey() {
        // For example, NETHERITE gives "projectelo.tier.netherite".
        return "projectelo.tier." + name().toLowerCase();
    }
}
