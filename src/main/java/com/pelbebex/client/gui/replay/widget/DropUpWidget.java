/*
 * Base for selector boxes of the replay row. Subclasses supply the content width and drawing, and
 * optionally a list of options; this class places the box left of its right edge, stacks the
 * options above it and keeps field_22760 to field_22759 covering both. Every setter and every
 * render calls updateBounds, since the box width follows content that can change. A click on the
 * box calls onBoxClicked; a click on an option of the open list selects it and collapses the list.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * A selector box of the replay row, anchored by its right edge, whose width follows its content
 * up to a cap. Its list of options opens upward, the first option on top.
 */
public abstract class DropUpWidget extends ReplayWidget {
    protected static final int HEIGHT = 14;
    protected static final int PADDING = 3;
    private static final int LIST_GAP = 4;

    protected final ReplayPlayback playback;
    private int rightEdge;
    private int rowY;
    /**
     * No cap until setMaxWidth is called.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private boolean expanded;

    protected DropUpWidget(ReplayPlayback playback, int rightEdge, int rowY, class_2561 tooltip) {
        // updateBounds below replaces this position and width with values derived from the
        // content.
        super(rightEdge, rowY, 0, HEIGHT, tooltip);
        this.playback = playback;
        this.rightEdge = rightEdge;
        this.rowY = rowY;
        this.updateBounds();
    }

    /**
     * The width the box needs for its content, padding included.
     */
    protected abstract int getContentWidth();

    /**
     * Draws the content inside the box, which is width pixels wide.
     */
    protected abstract void renderContent(class_4587 matrices, class_327 textRenderer, int x, int y, int width);

    /**
     * The defaults describe no options, so the default onBoxClicked never expands a subclass that
     * leaves them alone.
     */
    protected int getOptionCount() {
        return 0;
    }

    protected String getOptionText(int option) {
        return "";
    }

    protected boolean isOptionSelected(int option) {
        return false;
    }

    protected void selectOption(int option) {
    }

    /**
     * A click on the box opens or closes the list.
     */
    protected void onBoxClicked() {
        // Expands only from the collapsed state and only when there are options; a click while
        // expanded always collapses.
        this.expanded = !this.expanded && this.getOptionCount() > 0;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        this.updateBounds();
    }

    /**
     * Never narrower than a square, so a row with no room left makes the box wrap to the next.
     */
    public int getBoxWidth() {
        // Content width 80 with maxWidth 50 gives 50; a maxWidth of 5 still gives 14.
        return Math.max(HEIGHT, Math.min(this.getContentWidth(), this.maxWidth));
    }

    public void setRowY(int rowY) {
        this.rowY = rowY;
        this.updateBounds();
    }

    public void setRightEdge(int rightEdge) {
        this.rightEdge = rightEdge;
        this.updateBounds();
    }

    public int getLeftEdge() {
        return this.rightEdge - this.getBoxWidth();
    }

    public int getRowY() {
        return this.rowY;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void collapse() {
        this.expanded = false;
        this.updateBounds();
    }

    /**
     * At least as wide as the box, widened to the longest option text plus padding on both sides.
     */
    private int getListWidth() {
        class_327 textRenderer = class_310.method_1551().field_1772;
        int width = this.getBoxWidth();
        for (int option = 0; option < this.getOptionCount(); option++) {
            width = Math.max(width, textRenderer.method_1727(this.getOptionText(option)) + PADDING * 2);
        }
        return width;
    }

    private int optionY(int option) {
        // Option 0 sits highest: with three options and rowY 200, option 0 starts at 200 - 4 - 42
        // = 154 and option 2 at 200 - 4 - 14 = 182, ending 4 pixels above the box.
        return this.rowY - LIST_GAP - (this.getOptionCount() - option) * HEIGHT;
    }

    /**
     * The bounds cover the box, and the list too while it is open.
     */
    private void updateBounds() {
        int left = this.getLeftEdge();
        int top = this.rowY;
        if (this.expanded) {
            // The list is right-aligned with the box, so whichever of the two is wider sets the
            // left edge.
            left = Math.min(left, this.rightEdge - this.getListWidth());
            top = this.optionY(0);
        }
        this.field_22760 = left;
        this.field_22761 = top;
        this.field_22758 = this.rightEdge - left;
        // Height runs from the top edge, the list's while expanded, down to the box's bottom.
        this.field_22759 = this.rowY + HEIGHT - top;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Recomputed each frame because the content width may have changed since the last setter
        // call.
        this.updateBounds();
        class_327 textRenderer = class_310.method_1551().field_1772;
        int boxX = this.getLeftEdge();
        int boxWidth = this.getBoxWidth();
        ReplayStyle.drawBox(matrices, boxX, this.rowY, boxWidth, HEIGHT,
                ReplayStyle.isWithin(mouseX, mouseY, boxX, this.rowY, boxWidth, HEIGHT), this.expanded);
        this.renderContent(matrices, textRenderer, boxX, this.rowY, boxWidth);
        if (!this.expanded) {
            return;
        }
        int listWidth = this.getListWidth();
        int listX = this.rightEdge - listWidth;
        for (int option = 0; option < this.getOptionCount(); option++) {
            int y = this.optionY(option);
            ReplayStyle.drawBox(matrices, listX, y, listWidth, HEIGHT,
                    ReplayStyle.isWithin(mouseX, mouseY, listX, y, listWidth, HEIGHT), this.isOptionSelected(option));
            textRenderer.method_1720(matrices, this.getOptionText(option), listX + PADDING, y + PADDING, -1);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.field_22764) {
            return false;
        }
        if (ReplayStyle.isWithin(mouseX, mouseY, this.getLeftEdge(), this.rowY, this.getBoxWidth(), HEIGHT)) {
            this.onBoxClicked();
            this.updateBounds();
            this.method_25354(class_310.method_1551().method_1483());
            return true;
        }
        if (!this.expanded) {
            return false;
        }
        int listWidth = this.getListWidth();
        for (int option = 0; option < this.getOptionCount(); option++) {
            if (ReplayStyle.isWithin(mouseX, mouseY, this.rightEdge - listWidth, this.optionY(option), listWidth, HEIGHT)) {
                this.selectOption(option);
                this.collapse();
                this.method_25354(class_310.method_1551().method_1483());
                return true;
            }
        }
        return false;
    }

    /**
     * The text cut to fit the width, ending in "..." when cut.
     */
    protected static String trim(class_327 textRenderer, String text, int width) {
        if (textRenderer.method_1727(text) <= width) {
            return text;
        }
        int end = text.length();
        // Drops one character at a time until the text plus the ellipsis fits; when nothing fits
        // the result is the ellipsis alone, which may still be wider than the width.
        while (end > 0 && textRenderer.method_1727(text.substring(0, end) + "...") > width) {
            end--;
        }
        return text.substring(0, end) + "...";
    }
}
