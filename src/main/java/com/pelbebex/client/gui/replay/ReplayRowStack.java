/*
 * A cursor starts at startX and each place() returns a control's left edge and moves the cursor
 * past it plus the gap. Left to right, it moves toward a higher limitX; right to left, toward a
 * lower one. Wrapping resets the cursor to startX and moves y up, so extra rows grow upward from
 * the first.
 */
package com.pelbebex.client.gui.replay;

/**
 * Places controls one after another along a row, 4 pixels apart, from a start edge toward a
 * limit. A control that no longer fits starts a new row 18 pixels above.
 */
public class ReplayRowStack {
    private static final int GAP = 4;
    private static final int ROW_STEP = 18;

    private final int startX;
    private final int limitX;
    private final boolean rightToLeft;
    private int cursor;
    private int y;
    private boolean empty = true;

    public ReplayRowStack(int startX, int limitX, int y, boolean rightToLeft) {
        this.startX = startX;
        this.limitX = limitX;
        this.rightToLeft = rightToLeft;
        this.cursor = startX;
        this.y = y;
    }

    /**
     * Returns the left x of a control of the given width.
     */
    public int place(int width) {
        // The first control of a row is always placed, even when wider than the room, so an
        // oversized control takes a row of its own instead of wrapping forever.
        if (!this.empty && width > this.getRowWidth()) {
            this.cursor = this.startX;
            this.y -= ROW_STEP;
            this.empty = true;
        }
        // Right to left from 300 with width 40: left is 260 and the cursor becomes 256 for the
        // next control.
        int left = this.rightToLeft ? this.cursor - width : this.cursor;
        this.cursor = this.rightToLeft ? left - GAP : left + width + GAP;
        this.empty = false;
        return left;
    }

    public int getY() {
        return this.y;
    }

    /**
     * The room left in the current row.
     */
    public int getRowWidth() {
        // Clamped at 0, so a row already past its limit reports no room rather than a negative
        // width.
        return Math.max(0, this.rightToLeft ? this.cursor - this.limitX : this.limitX - this.cursor);
    }
}
