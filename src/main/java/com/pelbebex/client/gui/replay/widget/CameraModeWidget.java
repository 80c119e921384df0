/*
 * Drop-up box for the playback's camera mode: the box shows the current mode's text, trimmed to
 * fit, and the list offers every CameraMode in enum order, marks the current one and passes a pick
 * to setCameraMode.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * The camera mode; its list holds every mode, and picking one switches to it.
 */
public class CameraModeWidget extends DropUpWidget {
    /**
     * Read once; the option indexes that DropUpWidget passes in index this array, so option i is
     * the i-th enum constant.
     */
    private static final CameraMode[] MODES = CameraMode.values();

    public CameraModeWidget(ReplayPlayback playback, int rightEdge, int rowY) {
        super(playback, rightEdge, rowY, ReplayStyle.tooltip(ReplayKeyBindings.CAMERA));
    }

    @Override
    protected int getContentWidth() {
        // Full text width plus padding on both sides; DropUpWidget caps the box at maxWidth, which
        // is why renderContent trims the text.
        return class_310.method_1551().field_1772.method_27525(this.playback.getCameraMode().getText()) + PADDING * 2;
    }

    @Override
    protected void renderContent(class_4587 matrices, class_327 textRenderer, int x, int y, int width) {
        textRenderer.method_1720(matrices, trim(textRenderer, this.playback.getCameraMode().getText().getString(), width - PADDING * 2),
                x + PADDING, y + PADDING, -1);
    }

    @Override
    protected int getOptionCount() {
        return MODES.length;
    }

    @Override
    protected String getOptionText(int option) {
        return MODES[option].getText().getString();
    }

    @Override
    protected boolean isOptionSelected(int option) {
        return MODES[option] == this.playback.getCameraMode();
    }

    @Override
    protected void selectOption(int option) {
        this.playback.setCameraMode(MODES[option]);
    }
}
