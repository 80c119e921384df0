/*
 * On confirm, clears the online play state, stops the world creator if it is running, then passes
 * the client a saving-level message screen before it shows a new title screen.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_2588;
import net.minecraft.class_424;
import net.minecraft.class_437;
import net.minecraft.class_442;

/**
 * Leaves the weekly race: its world is saved and left for the title screen.
 */
public class LeaveRaceConfirmScreen extends RankedConfirmScreen {
    public LeaveRaceConfirmScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.leave_race"), new class_2588("projectelo.text.confirm_leave_race"));
    }

    @Override
    protected void confirm() {
        PelbeBexClient.resetOnlinePlay();
        // Checked first, so shutdown only runs on a creator that is running.
        if (WorldCreator.getInstance().isRunning()) WorldCreator.getInstance().shutdown();
        this.field_22787.method_18096(new class_424(new class_2588("menu.savingLevel")));
        this.field_22787.method_1507(new class_442());
    }
}
