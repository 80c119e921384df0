/*
 * Shows the ranked key bindings in a KeyBindingListWidget and sends input to whichever entry is
 * waiting for a new key. While focusedBinding is set, mouse clicks go only to that entry; the next
 * key press also goes to it and then clears it. Otherwise input follows the normal screen path.
 * Each render clears hoveredTooltip, draws the list, title and controls, and draws the tooltip
 * only if something set it during that pass.
 */
package com.pelbebex.client.gui.screen.keybinding;

import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class KeyBindingScreen extends RankedScreen {

    /**
     * Refers to the same RankedKeyBindings.REGISTERED array, not a copy, so changes to its
     * elements are visible in both places.
     */
    protected final MultiKeyBinding[] keyBindings = RankedKeyBindings.REGISTERED;
    protected KeyBindingListWidget.KeyEntry focusedBinding;
    private KeyBindingListWidget keyBindingListWidget;
    class_2561 hoveredTooltip;

    public KeyBindingScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.ranked_controls"));
    }

    @Override
    protected void method_25426() {
        this.keyBindingListWidget = new KeyBindingListWidget(this, this.field_22787);
        // Added to field_22786 directly, and method_25394 draws it explicitly before super.
        this.field_22786.add(this.keyBindingListWidget);

        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 27, 200, 20, RankedScreenTexts.DONE.text(), (buttonWidget) -> {
            this.method_25419();
        }));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The click stays captured and focusedBinding is not cleared, so clicks keep going to the
        // entry until a key is pressed.
        if (this.focusedBinding != null)
            return this.focusedBinding.method_25402(mouseX, mouseY, button);

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (this.focusedBinding != null) {
            // The key press is always consumed: it is forwarded to the entry and capture ends.
            this.focusedBinding.method_25404(keyCode, scanCode, modifiers);
            this.focusedBinding = null;
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Reset at the start of every frame so a tooltip from an earlier frame is never shown.
        this.hoveredTooltip = null;
        this.method_25420(matrices);
        this.keyBindingListWidget.method_25394(matrices, mouseX, mouseY, delta);
        this.method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);

        super.method_25394(matrices, mouseX, mouseY, delta);
        if (this.hoveredTooltip != null)
            this.method_25424(matrices, this.hoveredTooltip, mouseX, mouseY);
    }

}
