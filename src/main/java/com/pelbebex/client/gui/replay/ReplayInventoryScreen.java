package com.pelbebex.client.gui.replay;

import net.minecraft.class_2588;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * The focused recorded player's inventory, over the replay.
 */
public class ReplayInventoryScreen extends class_437 {
    @Nullable private final class_437 parent;

    public ReplayInventoryScreen(@Nullable class_437 parent) {
        super(new class_2588("projectelo.replay.inventory"));
        this.parent = parent;
    }
}
