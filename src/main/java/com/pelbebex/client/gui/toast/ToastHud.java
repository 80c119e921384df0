/*
 * Shows achievement titles one at a time. addQueue adds to a static concurrent queue that may be
 * filled from any thread. Each render shows the head's title until five seconds after it was first
 * drawn, then drops it.
 */
package com.pelbebex.client.gui.toast;

import com.pelbebex.client.info.player.achievement.PlayerAchievement;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_310;
import net.minecraft.class_4587;

/**
 * Shows the achievements the server grants, one after another, each for five seconds.
 */
public class ToastHud {
    private static final long SHOW_TIME = 5000L;
    private static final Queue<PlayerAchievement> QUEUE = new ConcurrentLinkedQueue<>();

    private final class_310 client;
    private long shownSince = 0L;

    public ToastHud(class_310 client) {
        this.client = client;
    }

    public static void addQueue(PlayerAchievement achievement) {
        QUEUE.add(achievement);
    }

    public void render(class_4587 matrixStack) {
        PlayerAchievement current = QUEUE.peek();
        if (current == null) return;
        long now = System.currentTimeMillis();
        // shownSince set to 0 means the head has not been drawn yet, so its first render starts
        // its clock.
        if (shownSince == 0L) shownSince = now;
        if (now - shownSince >= SHOW_TIME) {
            // An expired entry is dropped without drawing that frame, and the next entry's clock
            // starts on the following render. For example, a title first drawn at 1000 is removed
            // at the first render at 6000 or later.
            QUEUE.poll();
            shownSince = 0L;
            return;
        }
        client.field_1772.method_27528(matrixStack, current.getTitle(), 4, 4, 0xFFFFFF);
    }
}
