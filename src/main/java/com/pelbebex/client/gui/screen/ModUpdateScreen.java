/*
 * Shows an update notice with the new version in the title's translation and the download address
 * drawn as grey text just above two stacked controls: one opens that address and one goes back.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.gui.RankedScreenTexts;

import net.minecraft.class_156;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Tells the player a newer version of the mod is out and where to get it.
 */
public class ModUpdateScreen extends RankedScreen {
    /**
     * Used in two places: the download control opens it, and the render method draws it as plain
     * text.
     */
    private final String url;
    private final String version;

    public ModUpdateScreen(String url, String version, class_437 parent) {
        super(parent, new class_2588("projectelo.text.update_available", version));
        this.url = url;
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    @Override
    protected void method_25426() {
        // The controls start 20 pixels below the vertical middle and sit 24 apart, so the two
        // 20-high controls leave a 4-pixel gap. The address text sits at the middle minus 10, just
        // above them.
        int y = this.field_22790 / 2 + 20;
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, y, 200, 20, new class_2588("projectelo.button.download"), button -> class_156.method_668().method_670(url)));
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, y + 24, 200, 20, RankedScreenTexts.BACK.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(url), this.field_22789 / 2, this.field_22790 / 2 - 10, 0xAAAAAA);
    }
}
