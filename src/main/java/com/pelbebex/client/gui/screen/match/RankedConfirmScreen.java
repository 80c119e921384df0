/*
 * The base for screens that ask before a step. method_25426 places two 100-wide controls side by
 * side below the middle: the first shows the title and calls confirm, the second calls
 * method_25419 to go back to the parent. method_25394 draws the message 20 above the middle.
 * Subclasses supply only confirm.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Asks before a step of a match or race that cannot be taken back: the question, a button named
 * like the screen that takes the step, and one that goes back to the menu it came from.
 */
public abstract class RankedConfirmScreen extends RankedScreen {
    private final class_2561 message;

    protected RankedConfirmScreen(class_437 parent, class_2561 title, class_2561 message) {
        super(parent, title);
        this.message = message;
    }

    @Override
    protected void method_25426() {
        // The controls start 102 left of and 2 right of field_22789 / 2, which leaves a 4-pixel
        // gap between them.
        this.method_25411(new class_4185(this.field_22789 / 2 - 102, this.field_22790 / 2 + 10, 100, 20, this.field_22785, button -> this.confirm()));
        this.method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 / 2 + 10, 100, 20, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        drawCenteredTextWithShadow(matrices, this.field_22793, message, this.field_22789 / 2, this.field_22790 / 2 - 20, 0xFFFFFF);
    }

    /**
     * Takes the step and leaves this screen.
     */
    protected abstract void confirm();
}
