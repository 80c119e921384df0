/*
 * Shows a panel of slot boxes whose stacks are read from ReplayStatusHud on every frame, so it
 * follows the playback as it moves. Its size comes from the 18-pixel slot, and left() and top()
 * centre it for both drawing and the tutorial's anchor bounds. As a ReplayTutorial.Host it offers
 * only the INVENTORY anchor and no menus, and clicks reach the tutorial before the screen. Closing
 * it opens the parent screen it was given.
 */
package com.pelbebex.client.gui.replay;

import net.minecraft.class_1799;
import net.minecraft.class_2588;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * The focused recorded player's inventory, over the replay: armour and offhand on the left, the
 * main inventory on the right and the hotbar under it. The tutorial's inventory step points at it.
 */
public class ReplayInventoryScreen extends class_437 implements ReplayTutorial.Host {
    private static final int SLOT = 18;
    /**
     * Ten slot columns (armour plus nine) + 4-pixel gap + 6 of padding = 190; HEIGHT is four rows
     * + 4 hotbar gap + 6 padding + 12 title = 94.
     */
    private static final int WIDTH = SLOT * 10 + 4 + 6;
    private static final int HEIGHT = SLOT * 4 + 4 + 6 + 12;
    @Nullable private final class_437 parent;

    public ReplayInventoryScreen(@Nullable class_437 parent) {
        super(new class_2588("projectelo.replay.inventory"));
        this.parent = parent;
    }

    private int left() {
        // Centred, e.g. a 320-pixel screen gives (320 - 190) / 2 = 65.
        return (this.field_22789 - WIDTH) / 2;
    }

    private int top() {
        return (this.field_22790 - HEIGHT) / 2;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int x = this.left();
        int y = this.top();
        ReplayStyle.drawPanel(matrices, x, y, WIDTH, HEIGHT);
        this.field_22793.method_27517(matrices, this.field_22785, x + 3, y + 3, -1);
        int slotsY = y + 3 + 12;
        // Armour from the helmet down, then the offhand.
        for (int i = 0; i < 4; i++) {
            // Slot 39 goes at the top and 36 at the bottom of the left column.
            this.drawSlot(matrices, 39 - i, x + 3, slotsY + i * SLOT);
        }
        this.drawSlot(matrices, 40, x + 3 + SLOT, slotsY + 3 * SLOT);
        // Slots 9 to 35 in three rows, and the hotbar 0 to 8 under them after a gap.
        for (int slot = 0; slot < 36; slot++) {
            // Slots 9 to 17 map to row 0, 18 to 26 to row 1 and 27 to 35 to row 2; the hotbar goes
            // to row 3 and drops 4 more pixels. Slot 20, for example, lands in row 20 / 9 - 1 = 1,
            // column 2.
            int row = slot < 9 ? 3 : slot / 9 - 1;
            this.drawSlot(matrices, slot, x + 3 + SLOT + 4 + (slot % 9) * SLOT, slotsY + row * SLOT + (slot < 9 ? 4 : 0));
        }
        // The superclass draws after the slots and the tutorial after everything, so the tutorial
        // stays on top.
        super.method_25394(matrices, mouseX, mouseY, delta);
        ReplayTutorial.render(matrices, this, ReplayTutorial.Place.INVENTORY, this.field_22789, this.field_22790, mouseX, mouseY);
    }

    private void drawSlot(class_4587 matrices, int slot, int x, int y) {
        ReplayStyle.drawBox(matrices, x, y, SLOT, SLOT, false, false);
        class_1799 stack = ReplayStatusHud.getInventoryStack(slot);
        // Empty slots keep just their box.
        if (!stack.method_7960()) {
            this.field_22787.method_1480().method_27953(stack, x + 1, y + 1);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The tutorial gets the click first; while it owns the pointer on this place, the click is
        // swallowed before the screen sees it.
        return ReplayTutorial.mouseClicked(this, mouseX, mouseY) || ReplayTutorial.ownsPointer(ReplayTutorial.Place.INVENTORY)
                || super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Returns to the screen it was opened from, which may be null.
        this.field_22787.method_1507(this.parent);
    }

    @Override
    @Nullable
    public int[] getAnchorBounds(ReplayTutorial.Anchor anchor) {
        // Bounds are {x, y, width, height} of the whole panel and exist only for the INVENTORY
        // anchor.
        return anchor == ReplayTutorial.Anchor.INVENTORY ? new int[]{this.left(), this.top(), WIDTH, HEIGHT} : null;
    }

    @Override
    @Nullable
    public int[] getMenuBounds(ReplayTutorial.Menu menu) {
        return null;
    }

    @Override
    public boolean isAvailable(ReplayTutorial.Anchor anchor) {
        return anchor == ReplayTutorial.Anchor.INVENTORY;
    }

    @Override
    public void closeMenus() {
    }
}
