/*
 * Builds the trade list in init() from the processor, the tracker and the tracker's current tick,
 * and registers it as a child so it gets input. Each frame draws the list, then the centred title
 * at y 12, then the superclass. The list is null until init() has run, so render() depends on that
 * order.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import net.minecraft.class_2588;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * The focused recorded player's piglin trades, over the replay; a row jumps to its trade.
 */
public class ReplayTradesScreen extends class_437 {
    private final ReplayProcessor processor;
    private final OpponentPlayerTracker tracker;
    private ReplayTradesListWidget list;

    public ReplayTradesScreen(ReplayProcessor processor, OpponentPlayerTracker tracker) {
        super(new class_2588("projectelo.replay.trades"));
        this.processor = processor;
        this.tracker = tracker;
    }

    @Override
    protected void method_25426() {
        // The tick is read once when the list is built, so the list reflects the moment the screen
        // was opened or resized.
        this.list = this.method_25429(ReplayTradesListWidget.create(this.field_22787, this.field_22789, this.field_22790, this.processor, this.tracker, this.tracker.getCurrentTicks()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The list is drawn first so the title appears over it.
        this.list.method_25394(matrices, mouseX, mouseY, delta);
        method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFF);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
