package com.pelbebex.client.gui.screen.race;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The end of a weekly race run.
 */
public class RaceResultScreen extends RankedScreen {
    public RaceResultScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.race_result"));
    }

    @Override
    protected void method_25426() {
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 32, 200, 20, RankedScreenTexts.DONE.text(), button -> this.method_25419()));
    }
}
