/*
 * Fetches the current race from the API path races/current on PelbeBexClient.THREAD_EXECUTOR and
 * offers play and practice once it arrives. The response lands in the volatile race field.
 * method_25393 enables both controls only while race is non-null. method_25394 shows a loading
 * text until then, and the race id after. Either control builds a WeeklyRace from the race's seed,
 * with practice true only for the practice control.
 */
package com.pelbebex.client.gui.screen.race;

import com.google.gson.JsonElement;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * This week's race, asked of the ranked server: played for a time, or practised.
 */
public class WeeklyRaceScreen extends RankedScreen {
    /**
     * Written by the executor task and read by this screen, hence volatile; it stays null if the
     * response is null.
     */
    @Nullable private volatile JsonElement race = null;
    private class_4185 playButton;
    private class_4185 practiceButton;

    public WeeklyRaceScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.weekly_race"));
    }

    @Override
    protected void method_25426() {
        // A new fetch is submitted every time method_25426 runs, and each fetch overwrites race
        // when it finishes.
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> race = ClientUtils.getApiResponse("races/current"));
        int x = this.field_22789 / 2 - 100, y = this.field_22790 / 4 + 48;
        playButton = this.method_25411(new class_4185(x, y, 98, 20, new class_2588("projectelo.button.play"), button -> start(false)));
        practiceButton = this.method_25411(new class_4185(x + 102, y, 98, 20, new class_2588("projectelo.button.practice"), button -> start(true)));
        this.method_25411(new class_4185(x, y + 48, 200, 20, RankedScreenTexts.BACK.text(), button -> this.method_25419()));
        // Called once here so the controls reflect race as soon as they exist, not only from the
        // next tick.
        this.method_25393();
    }

    /**
     * The race comes on another thread, so the buttons follow it on each tick.
     */
    @Override
    public void method_25393() {
        playButton.field_22763 = practiceButton.field_22763 = race != null;
    }

    private void start(boolean practice) {
        // Reached only while the controls are enabled, that is, with race non-null; a response
        // without seed throws here.
        new WeeklyRace(race.getAsJsonObject().get("seed").getAsLong(), practice).start();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        // The id is read with getAsInt on every draw, so a response without id throws while
        // drawing.
        drawCenteredTextWithShadow(matrices, this.field_22793, race == null ? new class_2588("projectelo.text.loading") : new class_2588("projectelo.text.weekly_race", race.getAsJsonObject().get("id").getAsInt()), this.field_22789 / 2, this.field_22790 / 4 + 30, 0xAAAAAA);
    }
}
