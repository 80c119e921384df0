/*
 * Overlay that picks the split at which the playback aligns the players, or clears that alignment.
 * Each frame and each click rebuilds the choices from the playback's splits and calls layout, so
 * rows and bounds match the current list state. Row 0 toggles the list, rows 1 to n are the
 * choices while the list is open, and the last row clears. The top comes from the closed height,
 * so opening the list only grows the panel downward.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplaySplit;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.info.match.MatchSplit;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * Aligns the players at a split they both reached, so they reach it together: a row that opens
 * the list of such splits, and a row that clears the alignment. The wheel steps through them.
 */
public class AlignSplitsWidget extends ReplayOverlayWidget {
    private static final int WIDTH = 160;
    private static final int ROW_HEIGHT = 16;
    private static final int GAP = 4;
    private static final int PADDING = 3;
    private static final int TITLE_HEIGHT = 12;

    private final ReplayPlayback playback;
    private final int screenWidth;
    private final int screenHeight;
    private boolean listOpen;
    /**
     * Choices as of the last layout; the click handler indexes into this list, so it must match
     * the rows that were drawn.
     */
    private List<MatchSplit> choices = List.of();

    public AlignSplitsWidget(ReplayPlayback playback, int screenWidth, int screenHeight) {
        this.playback = playback;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * The splits at least two players reached, in run order.
     */
    private List<MatchSplit> choices() {
        List<ReplaySplit> splits = this.playback.getSplits();
        List<MatchSplit> choices = new ArrayList<>();
        // Walks MatchSplit.values() rather than the recorded splits, so the result follows enum
        // order and lists each split once; a split qualifies with two or more entries in
        // getSplits.
        for (MatchSplit split : MatchSplit.values()) {
            if (splits.stream().filter(each -> each.split() == split).count() >= 2) choices.add(split);
        }
        return choices;
    }

    public boolean isAvailable() {
        return !choices().isEmpty();
    }

    @Override
    public void close() {
        super.close();
        // The list is folded as well, so the next open starts with only the split and clear rows.
        this.listOpen = false;
    }

    /**
     * Closes the list of splits; false when it was not open.
     */
    public boolean closeList() {
        boolean wasOpen = this.listOpen;
        this.listOpen = false;
        layout();
        return wasOpen;
    }

    /**
     * The panel is centred as it is with the list closed; the list opens under the split row and
     * pushes the clear row down.
     */
    @Override
    protected void layout() {
        this.choices = choices();
        int rows = 2 + (this.listOpen ? this.choices.size() : 0);
        // With PADDING 3, TITLE_HEIGHT 12, ROW_HEIGHT 16 and GAP 4 the closed height is 6 + 12 +
        // 40 - 4 = 54; the gap after the last row is taken off.
        int closedHeight = PADDING * 2 + TITLE_HEIGHT + 2 * (ROW_HEIGHT + GAP) - GAP;
        // Centring on the closed height keeps the split row in place: opening a list of three
        // choices adds 3 * 20 = 60 pixels below it.
        setBounds((this.screenWidth - WIDTH) / 2, (this.screenHeight - closedHeight) / 2, WIDTH,
                PADDING * 2 + TITLE_HEIGHT + rows * (ROW_HEIGHT + GAP) - GAP);
    }

    private int rowY(int row) {
        return this.field_22761 + PADDING + TITLE_HEIGHT + row * (ROW_HEIGHT + GAP);
    }

    private int clearRow() {
        // Index of the clear row: 1 with the list closed, 1 + choices.size() with it open.
        return 1 + (this.listOpen ? this.choices.size() : 0);
    }

    private static String name(@Nullable MatchSplit split) {
        // A null split maps to the none key; any other split to a key ending in its enum name in
        // lower case.
        return new class_2588(split == null ? "projectelo.replay.align.none" : "projectelo.split." + split.name().toLowerCase()).getString();
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        layout();
        ReplayStyle.drawPanel(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759);
        class_327 textRenderer = class_310.method_1551().field_1772;
        String title = new class_2588("projectelo.replay.align.title").getString();
        textRenderer.method_1720(matrices, title, this.field_22760 + (WIDTH - textRenderer.method_1727(title)) / 2, this.field_22761 + PADDING, -1);
        MatchSplit alignment = this.playback.getAlignment();
        drawRow(matrices, textRenderer, 0, new class_2588("projectelo.replay.align.split", name(alignment)).getString(), this.listOpen, mouseX, mouseY);
        if (this.listOpen) {
            for (int i = 0; i < this.choices.size(); i++) {
                drawRow(matrices, textRenderer, 1 + i, name(this.choices.get(i)), this.choices.get(i) == alignment, mouseX, mouseY);
            }
        }
        drawRow(matrices, textRenderer, clearRow(), new class_2588("projectelo.replay.align.clear").getString(), false, mouseX, mouseY);
    }

    private void drawRow(class_4587 matrices, class_327 textRenderer, int row, String text, boolean active, int mouseX, int mouseY) {
        int x = this.field_22760 + PADDING;
        int width = WIDTH - PADDING * 2;
        ReplayStyle.drawBox(matrices, x, rowY(row), width, ROW_HEIGHT, ReplayStyle.isWithin(mouseX, mouseY, x, rowY(row), width, ROW_HEIGHT), active);
        textRenderer.method_1720(matrices, text, x + (width - textRenderer.method_1727(text)) / 2, rowY(row) + 4, -1);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!isOpen()) {
            return false;
        }
        layout();
        if (!ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761, this.field_22758, this.field_22759)) {
            // A click outside the panel closes the whole overlay and still returns true, so the
            // click is consumed.
            close();
            ReplayStyle.playClick();
            return true;
        }
        int x = this.field_22760 + PADDING;
        int width = WIDTH - PADDING * 2;
        // Rows 0 through clearRow() are tested; choice rows lie in this range only while the list
        // is open, so the last branch reads choices at row - 1 only then.
        int rows = clearRow() + 1;
        for (int row = 0; row < rows; row++) {
            if (!ReplayStyle.isWithin(mouseX, mouseY, x, rowY(row), width, ROW_HEIGHT)) {
                continue;
            }
            ReplayStyle.playClick();
            if (row == 0) {
                this.listOpen = !this.listOpen;
            } else if (row == clearRow()) {
                this.playback.setAlignment(null);
            } else {
                this.playback.setAlignment(this.choices.get(row - 1));
                // Picking a split folds the list; toggling and clearing leave it as it is.
                this.listOpen = false;
            }
            layout();
            return true;
        }
        return false;
    }

    /**
     * Over the panel the wheel picks the next split down, or up, from none through the choices.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (!isOpen() || amount == 0 || !ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761, this.field_22758, this.field_22759)) {
            return false;
        }
        List<MatchSplit> choices = choices();
        // Index 0 stands for no alignment: indexOf gives -1 for null or for a split no longer
        // among the choices, which becomes 0.
        int index = choices.indexOf(this.playback.getAlignment()) + 1;
        // A positive amount steps toward none: with choices [A, B, C] and B aligned the index is
        // 2, so amount 1 gives 1 (A) and amount -1 gives 3 (C); the clamp holds 0 and size at the
        // ends.
        int next = Math.max(0, Math.min(choices.size(), index - (int) Math.signum(amount)));
        if (next != index) {
            this.playback.setAlignment(next == 0 ? null : choices.get(next - 1));
        }
        // Returns true whenever the overlay is open and the pointer is over it, even at an end
        // where nothing changed.
        return true;
    }
}
