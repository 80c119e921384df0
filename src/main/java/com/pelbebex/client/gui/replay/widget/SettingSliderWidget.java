/*
 * A slider row for a numeric setting that keeps its value between min and max. It draws a filled
 * track with the labeller's text centred over it, and sets the value from the mouse x on click and
 * on drag. Each mouse position becomes a fraction of the track, which is scaled into the range,
 * snapped to a multiple of step and clamped. The setter hears only of values that differ from the
 * last one.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.gui.replay.ReplayStyle;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * A row that sets a value along a track, snapped to its step; its text names the value.
 */
public class SettingSliderWidget extends ReplayWidget {
    private static final int INSET = 1;
    private final double min;
    private final double max;
    private final double step;
    private final DoubleConsumer setter;
    private final DoubleFunction<String> labeller;
    private double value;

    public SettingSliderWidget(int x, int y, int width, int height, double min, double max, double step, double initial,
                               DoubleConsumer setter, DoubleFunction<String> labeller) {
        super(x, y, width, height, new class_2585(""));
        this.min = min;
        this.max = max;
        this.step = step;
        // The initial value is clamped into range, so the track's fill fraction starts within 0 to
        // 1.
        this.value = class_3532.method_15350(initial, min, max);
        this.setter = setter;
        this.labeller = labeller;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759, this.field_22762, false);
        ReplayStyle.drawSliderTrack(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759, INSET,
                (this.value - this.min) / (this.max - this.min), true);
        class_327 textRenderer = class_310.method_1551().field_1772;
        String text = this.labeller.apply(this.value);
        textRenderer.method_1720(matrices, text, this.field_22760 + (this.field_22758 - textRenderer.method_1727(text)) / 2,
                this.field_22761 + (this.field_22759 - 8) / 2, -1);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        setFromMouse(mouseX);
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
        setFromMouse(mouseX);
    }

    private void setFromMouse(double mouseX) {
        // Worked example: min 0, max 2 and a fraction of 0.43 give a raw value of 0.86. With a
        // step of 0.25, 0.86 / 0.25 = 3.44 rounds to 3, so the snapped value is 0.75.
        double raw = this.min + ReplayStyle.sliderFraction(mouseX, this.field_22760, this.field_22758, INSET) * (this.max - this.min);
        // Steps are counted from zero, not from min, and the clamp afterwards keeps rounding at
        // either end inside the range.
        double snapped = class_3532.method_15350(Math.round(raw / this.step) * this.step, this.min, this.max);
        // A drag that stays within one step keeps the same snapped value, so the setter is not
        // called on every mouse move.
        if (snapped != this.value) {
            this.value = snapped;
            this.setter.accept(snapped);
        }
    }
}
