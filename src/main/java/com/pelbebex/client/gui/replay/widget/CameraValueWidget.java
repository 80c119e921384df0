package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.camera.ReplayCameraValue;
import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * Compact control for the replay camera's <b>speed</b> and <b>zoom</b>
 * ({@link ReplayCameraValue}). It renders as a small camera button; clicking
 * it expands two popup sliders above the button - speed on top, zoom below.
 */
public class CameraValueWidget extends ReplayWidget {

    /** Size of the square button and height of each slider row. */
    public static final int SIZE = 14;
    private static final int SLIDER_WIDTH = 80;
    private static final int TRACK_INSET = 1;
    private static final int ICON_WIDTH = 8;
    private static final int ICON_HEIGHT = 7;

    /** Speed is the top row; zoom sits below it, just above the button. */
    private static final int SPEED_ROW = 0;
    private static final int ROWS = 2;

    private final int screenWidth;
    /** Y of the camera button itself; rows stack upward from here. */
    private final int buttonY;
    private boolean expanded;
    /** Row currently being dragged, or {@code -1}. */
    private int dragRow = -1;

    public CameraValueWidget(int x, int rowY, int screenWidth) {
        super(x, rowY, SIZE, SIZE, new class_2588("projectelo.text.camera_settings"));
        this.screenWidth = screenWidth;
        this.buttonY = rowY + SPEED_ROW;
        // The button is the widget's position; collapsed, it is only the button.
        this.field_22761 = this.buttonY;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /** Collapses the popup. */
    public void collapse() {
        this.expanded = false;
        updateBounds();
    }

    /**
     * Resizes the vanilla bounds to cover whatever is interactive: just the
     * button, or the button plus both slider rows while expanded.
     */
    private void updateBounds() {
        this.field_22761 = this.expanded ? rowY(SPEED_ROW) : this.buttonY;
        // Height runs from the new top down to the button's bottom. Expanded, the top is buttonY -
        // 32, so the height is 46.
        this.field_22759 = (this.buttonY + SIZE) - this.field_22761;
        // While expanded, widen the bounds to reach the right edge of the slider rows.
        this.field_22758 = this.expanded ? Math.max(SIZE, sliderX() + SLIDER_WIDTH - this.field_22760) : SIZE;
    }

    /** The popup rows anchor to at most the button X, pulled left to stay on screen. */
    private int sliderX() {
        // Keeps a 10px margin on both sides. With screen width 400 the rows start between 10 and
        // 310, so a button at x 350 gets rows at 310.
        int max = this.screenWidth - 10 - SLIDER_WIDTH;
        return Math.max(10, Math.min(this.field_22760, max));
    }

    private int rowY(int row) {
        // Rows stack above the button with a 4px gap; row 0 (speed) is topmost.
        return this.buttonY - 4 - (ROWS - row) * SIZE;
    }

    // ---- Per-row helpers -------------------------------------------------

    private double rowMin(int row) { return row == SPEED_ROW ? 0.2 : 1.0; }

    /**
     * Speed spans 0.2 to 4.0 in steps of 0.1; zoom spans 1 to 32 in steps of 0.5.
     */
    private double rowMax(int row) { return row == SPEED_ROW ? 4.0 : 32.0; }

    private double rowStep(int row) { return row == SPEED_ROW ? 0.1 : 0.5; }

    private double rowValue(int row) { return row == SPEED_ROW ? ReplayCameraValue.getSpeed() : ReplayCameraValue.getDistance(); }

    private String rowLabel(int row) {
        String key = row == SPEED_ROW ? "projectelo.hud.cam_speed" : "projectelo.hud.zoom";
        return new class_2588(key, ReplayCameraValue.format(rowValue(row))).getString();
    }

    private void setFromMouse(double mouseX) {
        int row = this.dragRow;
        // Mouse input is ignored unless a press started on a slider row.
        if (row < 0) return;
        double min = rowMin(row), max = rowMax(row), step = rowStep(row);
        double fraction = ReplayStyle.sliderFraction(mouseX, sliderX(), SLIDER_WIDTH, TRACK_INSET);
        double value = min + fraction * (max - min);
        // Snaps to the step grid, then clamps back into range. Speed at fraction 0.5 gives 0.2 +
        // 0.5 * 3.8 = 2.1, which already lies on the grid.
        value = class_3532.method_15350(Math.round(value / step) * step, min, max);
        if (row == SPEED_ROW) ReplayCameraValue.setSpeed(value);
        else ReplayCameraValue.setDistance(value);
    }

    private boolean isInBox(double mouseX, double mouseY, int boxX, int boxY, int width) {
        return mouseX >= boxX && mouseX < boxX + width && mouseY >= boxY && mouseY < boxY + SIZE;
    }

    // ---- Rendering -------------------------------------------------------

    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (this.expanded) {
            for (int row = 0; row < ROWS; row++) renderRow(matrices, mouseX, mouseY, row);
        }

        ReplayStyle.drawBox(matrices, this.field_22760, this.buttonY, SIZE, SIZE,
                isInBox(mouseX, mouseY, this.field_22760, this.buttonY, SIZE), this.expanded);
        ReplayStyle.drawCameraIcon(matrices, this.field_22760 + (SIZE - ICON_WIDTH) / 2,
                this.buttonY + (SIZE - ICON_HEIGHT) / 2, -1);
    }

    private void renderRow(class_4587 matrices, int mouseX, int mouseY, int row) {
        int x = sliderX();
        int sliderY = rowY(row);
        ReplayStyle.drawBox(matrices, x, sliderY, SLIDER_WIDTH, SIZE,
                isInBox(mouseX, mouseY, x, sliderY, SLIDER_WIDTH), false);

        double min = rowMin(row);
        // This is where the current value lies within the row's range: 0 at min and 1 at max.
        double fraction = (rowValue(row) - min) / (rowMax(row) - min);
        ReplayStyle.drawSliderTrack(matrices, x, sliderY, SLIDER_WIDTH, SIZE, TRACK_INSET,
                fraction, true);

        class_327 textRenderer = class_310.method_1551().field_1772;
        String text = rowLabel(row);
        // Centers the label horizontally; (SIZE - 8) / 2 places it 3px down the row.
        int textX = x + (SLIDER_WIDTH - textRenderer.method_1727(text)) / 2;
        textRenderer.method_1720(matrices, text, textX, sliderY + (SIZE - 8) / 2, -1);
    }

    // ---- Interaction -----------------------------------------------------

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Every press clears the drag first, so a press that lands nowhere cannot continue an
        // earlier drag.
        this.dragRow = -1;

        if (isInBox(mouseX, mouseY, this.field_22760, this.buttonY, SIZE)) {
            this.expanded = !this.expanded;
            // The bounds must follow the new state, so the widget's area covers the rows only
            // while they are shown.
            updateBounds();
            // Play the click sound.
            method_25354(class_310.method_1551().method_1483());
            return true;
        }

        if (this.expanded) {
            for (int row = 0; row < ROWS; row++) {
                if (isInBox(mouseX, mouseY, sliderX(), rowY(row), SLIDER_WIDTH)) {
                    this.dragRow = row;
                    setFromMouse(mouseX);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releasing ends any drag, wherever the mouse is.
        this.dragRow = -1;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Moves only the row the press started on, even after the mouse leaves that row.
        if (this.dragRow >= 0) setFromMouse(mouseX);
    }
}
