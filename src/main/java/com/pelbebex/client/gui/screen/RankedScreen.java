package com.pelbebex.client.gui.screen;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * A screen of the ranked mode; closing it goes back to its parent.
 */
public class RankedScreen extends class_437 {
    @Nullable
    protected final class_437 parent;

    public RankedScreen(@Nullable class_437 parent, class_2561 title) {
        super(title);
        this.parent = parent;
    }

    /**
     * Whether the live match HUD is drawn over this screen.
     */
    public boolean shouldRenderMatchHud() {
        return true;
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }
}
