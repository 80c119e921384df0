/*
 * On confirm, sends the end-match event with no arguments and closes the screen straight away,
 * without waiting for any answer.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_2588;
import net.minecraft.class_437;

/**
 * Ends the match for everyone in it, which its host and co-hosts may do; the server then sends
 * the result.
 */
public class EndMatchConfirmScreen extends RankedConfirmScreen {
    public EndMatchConfirmScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.end_match"), new class_2588("projectelo.text.confirm_end_match"));
    }

    @Override
    protected void confirm() {
        SocketInstance.getInstance().emit("p$end_match");
        ClientUtils.closeScreen();
    }
}
