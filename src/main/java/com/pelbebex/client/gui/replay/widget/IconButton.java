/*
 * Square button that draws a caller-supplied icon centred in a 14-pixel box and runs a callback on
 * click. Whether it is enabled and whether it shows as active are asked of suppliers on every
 * frame and every click, so both follow changing playback state without rebuilding the button.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.gui.replay.ReplayStyle;

import java.util.function.BooleanSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;

/**
 * A 14-pixel square button of the replay row with an icon centred in it. Disabled, it is greyed
 * and takes no clicks; highlighted, it shows as active.
 */
public class IconButton extends ReplayWidget {
    public static final int SIZE = 14;

    /**
     * Draws an icon with its top left corner at x, y.
     */
    @FunctionalInterface
    public interface Icon {
        void draw(class_4587 matrices, int x, int y, int color);
    }

    private final Icon icon;
    private final int iconWidth;
    private final int iconHeight;
    private final Runnable onPress;
    /**
     * By default always enabled and never highlighted; enabledWhen and highlightWhen return this
     * so they chain after the constructor.
     */
    private BooleanSupplier enabled = () -> true;
    private BooleanSupplier highlighted = () -> false;

    public IconButton(int x, int y, Icon icon, int iconWidth, int iconHeight, class_2561 tooltip, Runnable onPress) {
        super(x, y, SIZE, SIZE, tooltip);
        this.icon = icon;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.onPress = onPress;
    }

    public IconButton(int x, int y, Icon icon, int iconSize, class_2561 tooltip, Runnable onPress) {
        this(x, y, icon, iconSize, iconSize, tooltip, onPress);
    }

    public IconButton enabledWhen(BooleanSupplier enabled) {
        this.enabled = enabled;
        return this;
    }

    public IconButton highlightWhen(BooleanSupplier highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        boolean enabled = this.enabled.getAsBoolean();
        // A disabled button never shows the hover state.
        boolean hovered = enabled && ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761, SIZE, SIZE);
        ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, SIZE, SIZE, hovered, this.highlighted.getAsBoolean());
        // Centring uses integer division: a 7-pixel icon lands (14 - 7) / 2 = 3 pixels in; a
        // disabled button passes 0xFF707070 instead of -1 as the colour.
        this.icon.draw(matrices, this.field_22760 + (SIZE - this.iconWidth) / 2, this.field_22761 + (SIZE - this.iconHeight) / 2,
                enabled ? -1 : 0xFF707070);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.field_22764 || !this.enabled.getAsBoolean()
                || !ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761, SIZE, SIZE)) {
            return false;
        }
        this.onPress.run();
        this.method_25354(class_310.method_1551().method_1483());
        return true;
    }
}
