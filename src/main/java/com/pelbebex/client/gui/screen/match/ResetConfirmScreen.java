/*
 * confirm resets the world through WorldCreator, then calls ClientUtils.closeScreen instead of
 * returning to the parent through method_25419.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_2588;
import net.minecraft.class_437;

/**
 * Starts the run over in a new copy of the match's or race's world.
 */
public class ResetConfirmScreen extends RankedConfirmScreen {
    public ResetConfirmScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.reset_world"), new class_2588("projectelo.text.confirm_reset_world"));
    }

    @Override
    protected void confirm() {
        WorldCreator.getInstance().resetWorld();
        ClientUtils.closeScreen();
    }
}
