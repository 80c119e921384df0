/*
 * A static log of the match chat. Player and system messages both land in MESSAGES, a
 * CopyOnWriteArrayList, so adding from one thread while another reads does not fail. Player
 * messages are always copied to the game's chat as well.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.info.player.OnlinePlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_310;

/**
 * The match chat: player and system messages of the current match.
 */
public class MatchChatWidget {
    private static final List<class_2561> MESSAGES = new CopyOnWriteArrayList<>();

    /**
     * A system message also goes to the game's chat when toGameChat is set.
     */
    public static void addSystemChat(class_2561 text, boolean toGameChat) {
        MESSAGES.add(text);
        if (toGameChat) class_310.method_1551().field_1705.method_1743().method_1812(text);
    }

    /**
     * A player's message, shown with the name the player has on this client.
     */
    public static void addPlayerChat(OnlinePlayer player, String message) {
        // Formats a line as "<name> message", using getDisplayNickname for the name, and always
        // sends it to the game chat too.
        addSystemChat(new class_2585("<").method_10852(player.getDisplayNickname()).method_27693("> " + message), true);
    }
}
