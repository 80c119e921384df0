/*
 * Turns scouting on or off. enable picks the title and message keys at construction. confirm acts
 * only when the stored match's game mode is a ScoutRouteGameMode; it then sets scouting and resets
 * the world.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_2588;
import net.minecraft.class_437;

/**
 * Starts or stops scouting in a free-scout match; either way the run starts over in a new copy of
 * the world, only looked at while scouting.
 */
public class ScoutConfirmScreen extends RankedConfirmScreen {
    private final boolean enable;

    public ScoutConfirmScreen(boolean enable, class_437 parent) {
        super(parent, new class_2588(enable ? "projectelo.button.enable_scout" : "projectelo.button.disable_scout"), new class_2588(enable ? "projectelo.text.confirm_enable_scout" : "projectelo.text.confirm_disable_scout"));
        this.enable = enable;
    }

    @Override
    protected void confirm() {
        // With no match or another game mode nothing changes, but the screen still closes below,
        // so confirm never leaves the player here.
        PelbeBexClient.getOnlineMatch().filter(match -> match.getOption().getGameMode() instanceof ScoutRouteGameMode).ifPresent(match -> {
            ((ScoutRouteGameMode) match.getOption().getGameMode()).setScouting(enable);
            // The reset comes after setScouting, so it happens with the new scouting state already
            // in place.
            WorldCreator.getInstance().resetWorld();
        });
        ClientUtils.closeScreen();
    }
}
