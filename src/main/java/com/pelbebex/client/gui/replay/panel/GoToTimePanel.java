/*
 * build() lays out a minutes field, a seconds field and a Go button centred in the panel and
 * registers them. fillFrom() writes the playback's time into the fields, charTyped() and
 * keyPressed() edit the focused field's digits, and readTick() turns them into a tick for the
 * onApply action. The focused index, the fresh flag and the caret counter are shared by the panel
 * and its inner fields. build() must run before anything that reads fields, since the other
 * methods index fields 0 and 1 directly.
 */
package com.pelbebex.client.gui.replay.panel;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.gui.replay.widget.PanelButtonWidget;
import com.pelbebex.client.gui.replay.widget.ReplayWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

import org.lwjgl.glfw.GLFW;

/**
 * Goes to a time typed as minutes and seconds. The focused field shows a blinking caret; the
 * first digit typed into a field just focused replaces what it held, and a full field passes on
 * to the next.
 */
public class GoToTimePanel extends ReplayPanel {
    private static final int WIDTH = 130;
    private static final int ROW_HEIGHT = 16;
    private static final int GAP = 4;
    private static final int TITLE_HEIGHT = 8;

    /**
     * After build() there are exactly two fields: index 0 is minutes, 1 is seconds.
     */
    private final List<TimeField> fields = new ArrayList<>();
    private int focused;
    /**
     * Set by every focus change, so the next digit typed wipes the field before it is appended.
     */
    private boolean fresh;
    /**
     * Counted up by tick() and reset on focus, so the caret shows at once after a field is
     * focused.
     */
    private int caretTicks;

    public void build(Consumer<class_339> sink, class_327 textRenderer, int screenWidth, int screenHeight, int maxTicks, Runnable onApply) {
        this.widgets.clear();
        this.fields.clear();
        // Panel height is 3 + 8 + 4 + 16 + 3 = 34.
        layout(screenWidth, screenHeight, WIDTH, 3 + TITLE_HEIGHT + GAP + ROW_HEIGHT + 3);
        // At 1200 ticks a minute, 150000 ticks give 125 minutes and so three minute digits;
        // shorter replays still get two.
        int minuteDigits = Math.max(2, String.valueOf(maxTicks / 1200).length());
        // Each field fits its widest text plus 8 pixels of padding.
        int minuteWidth = textRenderer.method_1727("0".repeat(minuteDigits)) + 8;
        int secondWidth = textRenderer.method_1727("00") + 8;
        String go = new class_2588("projectelo.go_to_time.go").getString();
        int goWidth = textRenderer.method_1727(go) + 12;
        int rowY = this.y + 3 + TITLE_HEIGHT + GAP;
        // The row is centred: minutes, 8 pixels for the colon, seconds, the gap and the button.
        int fieldX = this.x + (WIDTH - (minuteWidth + 8 + secondWidth + GAP + goWidth)) / 2;
        this.fields.add(new TimeField(fieldX, rowY, minuteWidth, minuteDigits));
        this.fields.add(new TimeField(fieldX + minuteWidth + 8, rowY, secondWidth, 2));
        this.fields.forEach(field -> register(sink, field));
        register(sink, new PanelButtonWidget(fieldX + minuteWidth + 8 + secondWidth + GAP, rowY, goWidth, ROW_HEIGHT, go, onApply));
        // The panel starts closed until something opens it.
        setOpen(false);
    }

    public void fillFrom(ReplayPlayback playback) {
        // A negative tick reads as 0. For example, 2530 ticks give 126 seconds: minutes "2"
        // (unpadded) and seconds "06".
        int seconds = Math.max(0, playback.getCurrentTicks()) / 20;
        this.fields.get(0).digits = String.valueOf(seconds / 60);
        this.fields.get(1).digits = String.format("%02d", seconds % 60);
    }

    public void focusFirst() {
        focus(0);
    }

    private void focus(int field) {
        this.focused = field;
        this.fresh = true;
        this.caretTicks = 0;
    }

    /**
     * The typed time in ticks, within 0 and the replay's last tick; an empty field counts as 0.
     */
    public int readTick(int maxTicks) {
        int minutes = this.fields.get(0).value();
        int seconds = this.fields.get(1).value();
        // "2" and "06" give (120 + 6) * 20 = 2520 ticks; the result is clamped between 0 and
        // maxTicks, so an out-of-range time goes to an end.
        return class_3532.method_15340((minutes * 60 + seconds) * 20, 0, maxTicks);
    }

    public void tick() {
        this.caretTicks++;
    }

    public boolean charTyped(char chr, int modifiers) {
        // Non-digits return false so the caller can handle the key elsewhere.
        if (chr < '0' || chr > '9') {
            return false;
        }
        TimeField field = this.fields.get(this.focused);
        if (this.fresh) {
            field.digits = "";
            this.fresh = false;
        }
        // Digits beyond the field's length are dropped. With a two-digit minutes field, typing 1
        // then 2 gives "12" and moves focus to seconds, marked fresh.
        if (field.digits.length() < field.length) {
            field.digits += chr;
        }
        // The last field keeps focus when full, so further digits there are ignored.
        if (field.digits.length() >= field.length && this.focused < this.fields.size() - 1) {
            focus(this.focused + 1);
        }
        return true;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                // Backspace edits the existing digits instead of wiping them; on an empty field it
                // steps back one field and deletes that field's last digit, without resetting the
                // caret.
                this.fresh = false;
                TimeField field = this.fields.get(this.focused);
                if (field.digits.isEmpty() && this.focused > 0) {
                    this.focused--;
                    field = this.fields.get(this.focused);
                }
                if (!field.digits.isEmpty()) {
                    field.digits = field.digits.substring(0, field.digits.length() - 1);
                }
            }
            // Tab goes round the fields, backwards with shift held.
            case GLFW.GLFW_KEY_TAB -> focus(Math.floorMod(this.focused + ((modifiers & GLFW.GLFW_MOD_SHIFT) != 0 ? -1 : 1), this.fields.size()));
            // Left and Right stop at the ends instead of wrapping, and each refocuses, marking the
            // field fresh even when it does not move.
            case GLFW.GLFW_KEY_LEFT -> focus(Math.max(0, this.focused - 1));
            case GLFW.GLFW_KEY_RIGHT -> focus(Math.min(this.fields.size() - 1, this.focused + 1));
            default -> {
                return false;
            }
        }
        return true;
    }

    public void render(class_4587 matrices, class_327 textRenderer) {
        if (!isOpen()) {
            return;
        }
        drawBackground(matrices);
        drawTitle(matrices, textRenderer, new class_2588("projectelo.go_to_time.title").getString());
        TimeField minutes = this.fields.get(0);
        // The colon sits 3 pixels into the 8-pixel gap after the minutes field.
        textRenderer.method_1720(matrices, ":", minutes.field_22760 + minutes.method_25368() + 3, minutes.field_22761 + 4, -1);
    }

    private final class TimeField extends ReplayWidget {
        private final int length;
        private String digits = "";

        private TimeField(int x, int y, int width, int length) {
            super(x, y, width, ROW_HEIGHT, new class_2585(""));
            this.length = length;
        }

        private int value() {
            // An empty field counts as 0; digits holds only characters that charTyped() let
            // through.
            return this.digits.isEmpty() ? 0 : Integer.parseInt(this.digits);
        }

        private boolean isFocused() {
            return GoToTimePanel.this.fields.indexOf(this) == GoToTimePanel.this.focused;
        }

        @Override
        public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
            // The hover state feeds drawBox's hovered argument and focus its active one, so the
            // focused field is filled in the active colour.
            ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759, this.field_22762, isFocused());
            class_327 textRenderer = class_310.method_1551().field_1772;
            // Digits are centred in the field, and the caret follows right after them.
            int textX = this.field_22760 + (this.field_22758 - textRenderer.method_1727(this.digits)) / 2;
            textRenderer.method_1720(matrices, this.digits, textX, this.field_22761 + 4, -1);
            // The caret blinks every 6 ticks after the digits of the focused field.
            if (isFocused() && GoToTimePanel.this.caretTicks / 6 % 2 == 0) {
                textRenderer.method_1720(matrices, "_", textX + textRenderer.method_1727(this.digits), this.field_22761 + 4, -1);
            }
        }

        @Override
        public void method_25348(double mouseX, double mouseY) {
            // A click makes this field the focused one and marks it fresh.
            focus(GoToTimePanel.this.fields.indexOf(this));
        }
    }
}
