/*
 * Base screen that keeps its parent and routes closing through openScreen with that parent.
 */
package com.pelbebex.queui.gui.screen;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * A screen that knows the screen it was opened from, and goes back to it when closed.
 */
public class QueUIScreen extends class_437 {
    @Nullable
    protected final class_437 parent;

    public QueUIScreen(@Nullable class_437 parent, class_2561 title) {
        super(title);
        this.parent = parent;
    }

    public class_310 getClient() {
        // Returns the inherited field_22787, the same client object openScreen uses.
        return this.field_22787;
    }

    public void openScreen(@Nullable class_437 screen) {
        this.field_22787.method_1507(screen);
    }

    @Override
    public void method_25419() {
        // A null parent is passed to method_1507 as it is.
        this.openScreen(this.parent);
    }
}
