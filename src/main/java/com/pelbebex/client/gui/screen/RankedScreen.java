/*
 * Base for the mod's screens. It passes the parent and title on to the QueUIScreen base and draws
 * the title centred in white, 15 pixels from the top, before the base renders. It also offers the
 * centred, shadowed text helper that the subclasses use for all their lines.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.queui.gui.screen.QueUIScreen;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * A screen of the ranked mode: its title on top, its buttons, and closing goes back to its parent.
 */
public class RankedScreen extends QueUIScreen {
    public RankedScreen(@Nullable class_437 parent, class_2561 title) {
        super(parent, title);
    }

    /**
     * Whether the live match HUD is drawn over this screen.
     */
    public boolean shouldRenderMatchHud() {
        // True for every screen that does not override it.
        return true;
    }

    public void drawCenteredTextWithShadow(class_4587 matrices, class_327 textRenderer, class_2561 text, int x, int y, int color) {
        class_332.method_27534(matrices, textRenderer, text, x, y, color);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The title is drawn first and the base afterwards, so anything the base draws lands on
        // top of the title.
        drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
