/*
 * Shows a race run's time, formatted by InGameTimerUtils. Closing ends the race: method_25419
 * clears the current race, shuts the world down, sets a class_424 with the menu.savingLevel text,
 * and only then returns to the parent through RankedScreen.
 */
package com.pelbebex.client.gui.screen.race;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_424;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * The end of a weekly race run: its time. Leaving it ends the race.
 */
public class RaceResultScreen extends RankedScreen {
    private final long time;

    public RaceResultScreen(class_437 parent, long time) {
        super(parent, new class_2588("projectelo.title.race_result"));
        this.time = time;
    }

    @Override
    protected void method_25426() {
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 32, 200, 20, RankedScreenTexts.DONE.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.race_time", InGameTimerUtils.timeToStringFormat(time)), this.field_22789 / 2, this.field_22790 / 2 - 20, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        // The order matters: the race is cleared and the world shut down before method_18096 and
        // super.method_25419 move the client on.
        PelbeBexClient.setCurrentRace(null);
        WorldCreator.getInstance().shutdown();
        this.field_22787.method_18096(new class_424(new class_2588("menu.savingLevel")));
        super.method_25419();
    }
}
