/*
 * Holds one granted achievement exactly as given to the constructor and builds its translated
 * title from the id.
 */
package com.pelbebex.client.info.player.achievement;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

import org.jetbrains.annotations.Nullable;

/**
 * An achievement the server granted: its id and level, when, and the values its text shows.
 */
public class PlayerAchievement {
    private final String id;
    private final int time;
    private final String[] data;
    private final int level;
    @Nullable
    private final Integer value;
    @Nullable
    private final Integer goal;

    public PlayerAchievement(String id, int time, String[] data, int level, @Nullable Integer value, @Nullable Integer goal) {
        this.id = id;
        this.time = time;
        this.data = data;
        this.level = level;
        this.value = value;
        this.goal = goal;
    }

    public String getId() {
        return id;
    }

    public class_2561 getTitle() {
        // Id "x" gives the key "projectelo.achievement.x", and the cast makes each element of
        // `data` its own format argument. The array is the constructor's own reference, so later
        // edits to it appear in the title.
        return new class_2588("projectelo.achievement." + id, (Object[]) data);
    }
}
