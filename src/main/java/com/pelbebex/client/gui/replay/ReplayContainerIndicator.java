package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.utils.RenderUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3534;
import net.minecraft.class_4587;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

/**
 * Names, and draws the icon of, the container a replayed player has open. Data-driven from
 * {@link com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState}: the pause menu and
 * the inventory get their own names, a container whose block is still in the world uses that block,
 * a recorded screen type with a known background uses its name and icon, and anything else falls
 * back to a generic name.
 */
public final class ReplayContainerIndicator {
    /**
     * The item icon is drawn at half scale in draw, so it fits in this square.
     */
    private static final int ICON_SIZE = 8;

    /** The open container's name plus the item stack drawn as its icon (empty = player head). */
    public static final class Open {
        private final class_2561 name;
        private final class_1799 icon;

        private Open(class_2561 name, class_1799 icon) {
            this.name = name;
            this.icon = icon;
        }

        public class_2561 getName() {
            return this.name;
        }

        public class_1799 getIcon() {
            return this.icon;
        }
    }

    private ReplayContainerIndicator() {
    }

    /** What the tracker has open at the current tick, or {@code null} when nothing is open. */
    @Nullable
    public static Open find(OpponentPlayerTracker tracker) {
        // The state can be null at any tick. A null state means nothing is shown.
        int tick = tracker.getCurrentTicks();
        ReplayPlayerState state = tracker.getReplayPlayerTracker().getStateAt(tick);
        if (state == null) {
            return null;
        }

        // Pause is checked first, so it wins over any container recorded at the same tick.
        if (state.isPause()) {
            return new Open(new class_2588("projectelo.replay.container.pause_menu"), class_1799.field_8037);
        }
        // -1 means no screen is open. The caller draws nothing.
        if (state.getContainerType() == -1) {
            return null;
        }
        // -2 is the player's inventory. It has no block in the world, so it skips the block lookup
        // and goes straight to describe.
        if (state.getContainerType() != -2) {
            // A block still standing at the recorded position takes priority over the recorded
            // screen type.
            class_2680 block = containerBlock(tracker, tick);
            if (block != null) {
                return new Open(block.method_26204().method_9518(), new class_1799(block.method_26204()));
            }
        }

        return describe(state.getContainerType());
    }

    /** Name and icon for a recorded screen type: inventory, a known background, or the generic fallback. */
    public static Open describe(int containerType) {
        if (containerType == -2) {
            return new Open(new class_2588("projectelo.replay.container.inventory"), class_1799.field_8037);
        }
        // A type with no matching background gets the generic name and the fallback icon below.
        ReplayContainerBackground background = ReplayContainerBackground.of(class_2378.field_17429.method_10200(containerType));
        if (background != null) {
            return new Open(background.getName(), new class_1799(background.getIcon()));
        }
        return new Open(new class_2588("projectelo.replay.container.generic"), new class_1799(class_1802.field_8106));
    }

    /** The block at the open container's first recorded position, if it is in the current world and not air. */
    @Nullable
    private static class_2680 containerBlock(OpponentPlayerTracker tracker, int tick) {
        PlayerContainerTimeLine container = tracker.getContainerHistory().getContainerAt(tick);
        class_638 world = class_310.method_1551().field_1687;
        // No open container, no recorded position, or no loaded world all fall back to the
        // recorded screen type.
        if (container == null || !container.isOpen() || container.getPositions().length == 0 || world == null) {
            return null;
        }
        // A position means nothing in another dimension, so a dimension mismatch falls back to the
        // recorded type.
        if (WorldTypes.fromDimension(world.method_8597()) != container.getWorld()) {
            return null;
        }
        // Only the first recorded position is consulted.
        class_2680 state = world.method_8320(class_2338.method_10092(container.getPositions()[0]));
        // Air means the container block is gone. In that case the name comes from the recorded
        // type instead.
        return state.method_26215() ? null : state;
    }

    /** The player's recorded pie chart at the current tick (empty when there is none). */
    public static List<class_3534> pieChartOf(OpponentPlayerTracker tracker) {
        ReplayPlayerState state = tracker.getReplayPlayerTracker().getStateAt(tracker.getCurrentTicks());
        return state == null ? Collections.emptyList() : state.getPieChart();
    }

    /** Draws the indicator; returns whether it drew. */
    public static boolean render(class_4587 matrices, class_310 client, int y) {
        OpponentPlayerTracker tracker = labelledTracker();
        if (tracker == null) {
            return false;
        }
        Open open = find(tracker);
        if (open == null) {
            return false;
        }
        draw(matrices, client, tracker, y, open);
        return true;
    }

    /** Draws the pie-chart box (when the focused player has one) in the container's place. */
    public static boolean renderPieChart(class_4587 matrices, class_310 client, int y) {
        OpponentPlayerTracker tracker = labelledTracker();
        if (tracker == null || pieChartOf(tracker).isEmpty()) {
            return false;
        }
        // An empty icon makes draw show the focused player's head.
        draw(matrices, client, tracker, y, new Open(new class_2588("projectelo.replay.container.pie_chart"), class_1799.field_8037));
        return true;
    }

    /** The focused tracker when container labels should show. */
    @Nullable
    private static OpponentPlayerTracker labelledTracker() {
        // Both the HUD and the container-label setting must be on.
        if (!ReplayStatusHud.isVisible() || !ReplaySettings.isContainerLabels()) {
            return null;
        }
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        // Ghost mode shows no container labels.
        if (processor == null || processor.isGhostMode()) {
            return null;
        }
        return processor.getFocusedTracker().orElse(null);
    }

    /** Draws a box with the icon (or the player's head) and the "using" label. */
    private static void draw(class_4587 matrices, class_310 client, OpponentPlayerTracker tracker, int y, Open open) {
        String text = new class_2588("projectelo.replay.container.using", open.name).getString();
        // The box width is 3 of padding, the icon, a 3 gap, the text, and 3 of padding. Text 50
        // wide gives a box 67 wide.
        int width = 3 + ICON_SIZE + 3 + client.field_1772.method_1727(text) + 3;
        int x = 10;
        // This centres the icon vertically in the 14-high box: (14 - 8) / 2 = 3.
        int iconY = y + (14 - ICON_SIZE) / 2;

        ReplayStyle.drawBox(matrices, x, y, width, 14, false, false);
        // An empty stack is the signal to draw the player head instead of an item.
        if (open.icon.method_7960()) {
            RenderUtils.renderPlayerHead(tracker.getUuid(), matrices, x + 3, iconY, ICON_SIZE, ICON_SIZE);
        } else {
            // The push and pop confine the half scale and the offset to this one item.
            RenderSystem.pushMatrix();
            RenderSystem.translatef(x + 3, iconY, 0.0f);
            RenderSystem.scalef(0.5f, 0.5f, 1.0f);
            client.method_1480().method_27953(open.icon, 0, 0);
            RenderSystem.popMatrix();
        }
        client.field_1772.method_1720(matrices, text, x + 3 + ICON_SIZE + 3, y + 3, -1);
    }
}
