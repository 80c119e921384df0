package com.pelbebex.client.remote;

import javax.swing.JFrame;

/**
 * A desktop window beside the game that a spectator keeps open through a match.
 */
public class ReplayRemoteFrame extends JFrame {
    private ReplayRemoteFrame() {
        super("Ranked Spectator");
        setSize(320, 240);
    }

    public static ReplayRemoteFrame create() {
        return new ReplayRemoteFrame();
    }

    public void open(boolean focus) {
        setVisible(true);
        if (focus) toFront();
    }

    public void sendToBack() {
        toBack();
    }

    public void tick() {
        if (isVisible()) repaint();
    }
}
