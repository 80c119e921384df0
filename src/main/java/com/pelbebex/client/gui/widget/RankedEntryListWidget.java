/*
 * Declares method_25399 as @Nullable, so a ranked list widget may have no focused element.
 */
package com.pelbebex.client.gui.widget;

import net.minecraft.class_364;

import org.jetbrains.annotations.Nullable;

/**
 * A list widget of the ranked screens: its focused element is the entry clicked last.
 */
public interface RankedEntryListWidget {
    @Nullable
    class_364 method_25399();
}
