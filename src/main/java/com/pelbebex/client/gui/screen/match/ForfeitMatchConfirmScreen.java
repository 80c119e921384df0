/*
 * On confirm, acts only when there is an online match in a playing state. It marks the local data
 * as forfeited, stops the personal replay tracker, sends the forfeit event and switches to
 * spectating. The screen is closed in every case, even when there is no match.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_2588;
import net.minecraft.class_437;

/**
 * Gives the match up: the local run ends, the player watches on as a spectator, and the server is
 * told, which decides the result.
 */
public class ForfeitMatchConfirmScreen extends RankedConfirmScreen {
    public ForfeitMatchConfirmScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.forfeit_match"), new class_2588("projectelo.text.confirm_forfeit_match"));
    }

    @Override
    protected void confirm() {
        PelbeBexClient.getOnlineMatch().filter(match -> match.getStatus().isPlaying()).ifPresent(match -> {
            match.getLocalData().setForfeit(true);
            match.getReplay().getPersonalPlayerTracker().stopTracking();
            SocketInstance.getInstance().emit("p$forfeit");
            ClientUtils.changeSpectate();
        });
        ClientUtils.closeScreen();
    }
}
