/*
 * Maps a screen type to one of four backgrounds, each pairing a translation-key suffix with an
 * icon item. of() scans the constants for the matching type, and getName() builds the translated
 * text again on every call from the stored suffix.
 */
package com.pelbebex.client.gui.replay;

import net.minecraft.class_1802;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_3917;

import org.jetbrains.annotations.Nullable;

/**
 * The container screens a replayed player is shown in, by their screen type: a name and an icon.
 */
public enum ReplayContainerBackground {
    /**
     * CHEST and LARGE_CHEST share one icon, so only their names tell them apart.
     */
    CHEST(class_3917.field_17326, "chest", class_1802.field_8106),
    LARGE_CHEST(class_3917.field_17327, "large_chest", class_1802.field_8106),
    CRAFTING(class_3917.field_17333, "crafting", class_1802.field_8465),
    FURNACE(class_3917.field_17335, "furnace", class_1802.field_8732);

    private final class_3917<?> type;
    private final String name;
    private final class_1935 icon;

    ReplayContainerBackground(class_3917<?> type, String name, class_1935 icon) {
        this.type = type;
        this.name = name;
        this.icon = icon;
    }

    /** The background of that screen type, or null for one not listed. */
    @Nullable
    public static ReplayContainerBackground of(@Nullable class_3917<?> type) {
        for (ReplayContainerBackground background : values()) {
            // Compared by identity, so only the very instances held by the constants match; a null
            // or unlisted type matches none and ends in null.
            if (background.type == type) return background;
        }
        return null;
    }

    public class_2561 getName() {
        // A new text is built on each call, e.g. LARGE_CHEST yields the key
        // "projectelo.replay.container.large_chest".
        return new class_2588("projectelo.replay.container." + this.name);
    }

    public class_1935 getIcon() {
        return this.icon;
    }
}
