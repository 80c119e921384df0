/*
 * Lays the screen's bindings out as rows and inserts a category header each time a binding's
 * category differs from the one before it. Each key row owns its buttons and builds them again
 * from the binding after every change. Picking a key or the add button stores a waiting slot in
 * the row and makes the row the screen's focused binding. The next click the row receives, or the
 * next key press, is turned into a key and applied. Each frame, rendering places every button by
 * measuring from the row's right edge.
 */
package com.pelbebex.client.gui.screen.keybinding;

import com.pelbebex.client.config.keybinding.MultiKeyBinding;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The bindings of a KeyBindingScreen under their categories. A binding's row shows its chord as
 * one button per key, then a button that adds a key and one that resets the chord. A key's button,
 * or the add button, waits for the next key or mouse button; Escape removes the key instead.
 */
public class KeyBindingListWidget extends class_4265<KeyBindingListWidget.Entry> {
    private final KeyBindingScreen screen;

    public KeyBindingListWidget(KeyBindingScreen screen, class_310 client) {
        // Rows are 24 high. The list area runs from 32 pixels below the top to 32 above the
        // bottom, using the screen's size at construction.
        super(client, screen.field_22789, screen.field_22790, 32, screen.field_22790 - 32, 24);
        this.screen = screen;
        String category = null;
        for (MultiKeyBinding binding : screen.keyBindings) {
            // Compared with the last category seen, starting from null. A category whose bindings
            // are split up by another category gets a second header.
            if (!binding.getCategory().equals(category)) {
                category = binding.getCategory();
                this.method_25321(new CategoryEntry(new class_2588(category)));
            }
            this.method_25321(new KeyEntry(binding));
        }
    }

    @Override
    public int method_25322() {
        // Rows are a fixed 340 wide, whatever the screen width.
        return 340;
    }

    /**
     * A shared row type, so that headers and key rows can sit in one list.
     */
    public abstract static class Entry extends class_4265.class_4266<Entry> {
    }

    class CategoryEntry extends Entry {
        private final class_2561 title;

        CategoryEntry(class_2561 title) {
            this.title = title;
        }

        @Override
        public List<? extends class_364> method_25396() {
            // A header has no children, so it takes no input.
            return List.of();
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // The title is centred and drawn 9 pixels above the row's bottom.
            class_332.method_27534(matrices, field_22740.field_1772, title, x + entryWidth / 2, y + entryHeight - 9, 0xFFFFFF);
        }
    }

    public class KeyEntry extends Entry {
        private final MultiKeyBinding binding;
        /**
         * keyButtons holds one button per key in the chord, in order. children is what the list
         * sees for input and drawing: the key buttons, then add, then reset. refresh rebuilds both
         * lists together.
         */
        private final List<class_4185> keyButtons = new ArrayList<>();
        private final class_4185 addButton;
        private final class_4185 resetButton;
        private final List<class_4185> children = new ArrayList<>();
        /**
         * The key waiting to be set: its index in the chord, the chord's size for a key being
         * added, or -1.
         */
        private int waitingSlot = -1;

        KeyEntry(MultiKeyBinding binding) {
            this.binding = binding;
            // The add button uses the chord's current size as its slot, and set reads that slot as
            // a new key rather than an index that already exists.
            this.addButton = new class_4185(0, 0, 20, 20, new class_2585("+"), button -> this.focus(this.binding.getKeys().size()));
            this.resetButton = new class_4185(0, 0, 50, 20, new class_2588("projectelo.button.reset"), button -> {
                this.binding.resetToDefault();
                this.refresh();
            });
            // Builds the first set of buttons, so the row has children before it is ever drawn.
            this.refresh();
        }

        /**
         * Builds the key buttons again for the chord as it is now.
         */
        private void refresh() {
            // A new button is made for every key each time. Their x and y start at zero and are
            // set on every render.
            keyButtons.clear();
            for (int i = 0; i < binding.getKeys().size(); i++) {
                // A copy of i for the lambda, because the loop variable itself is not effectively
                // final.
                int slot = i;
                keyButtons.add(new class_4185(0, 0, 60, 20, binding.getKey(i).method_27445(), button -> this.focus(slot)));
            }
            children.clear();
            children.addAll(keyButtons);
            children.add(addButton);
            children.add(resetButton);
            // Reset is enabled only while the chord differs from its default.
            resetButton.field_22763 = !binding.isDefault();
        }

        private void focus(int slot) {
            // Makes this row the one the screen sends input to; the slot chooses which key
            // changes.
            waitingSlot = slot;
            screen.focusedBinding = this;
        }

        /**
         * Sets the waiting key, or removes it when there is none; a key being added is then just
         * not added. The binding saves the chord.
         */
        private void set(@Nullable class_3675.class_306 key) {
            // A slot inside the chord is an existing key; the size slot set by the add button is
            // not. For example, with two keys, slot 1 replaces or removes the second key, while
            // slot 2 appends a key, or does nothing on Escape.
            boolean existing = waitingSlot < binding.getKeys().size();
            if (key == null) {
                if (existing) binding.removeKey(waitingSlot);
            } else if (existing) {
                binding.setKey(waitingSlot, key);
            } else {
                binding.addKey(key);
            }
            // Waiting ends and the buttons are built again, so the labels and the reset state
            // match the new chord.
            waitingSlot = -1;
            refresh();
        }

        @Override
        public List<? extends class_364> method_25396() {
            return children;
        }

        /**
         * While waiting, a click binds its mouse button; otherwise it goes to the buttons.
         */
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // A row that is not focused passes the click on to its buttons. A focused row binds
            // the clicked mouse button even when the pointer is over one of its buttons, consumes
            // the click and clears the screen's focus.
            if (screen.focusedBinding != this) return super.method_25402(mouseX, mouseY, button);
            set(class_3675.class_307.field_1672.method_1447(button));
            screen.focusedBinding = null;
            return true;
        }

        /**
         * Escape passes null, which removes the waiting key; every other key is bound by its key
         * code. The press is always reported as handled, and this handler does not touch the
         * screen's focus.
         */
        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            set(keyCode == GLFW.GLFW_KEY_ESCAPE ? null : class_3675.class_307.field_1668.method_1447(keyCode));
            return true;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_332.method_27535(matrices, field_22740.field_1772, new class_2588(binding.getTranslationKey()), x, y + 6, 0xFFFFFF);
            // Every button follows the row's y each frame, because rows move as the list scrolls.
            for (class_4185 button : children) button.field_22761 = y;
            // Buttons are placed from right to left: reset is flush with the right edge, add sits
            // 2 pixels to its left, and the key buttons sit 2 apart to the left of add. For
            // example, with two 60-wide keys and add at A, key 0 goes to A - 124 and key 1 to A -
            // 62.
            resetButton.field_22760 = x + entryWidth - resetButton.method_25368();
            addButton.field_22760 = resetButton.field_22760 - 2 - addButton.method_25368();
            addButton.method_25355(waiting(new class_2585("+"), keyButtons.size()));
            for (int i = 0; i < keyButtons.size(); i++) {
                class_4185 keyButton = keyButtons.get(i);
                keyButton.field_22760 = addButton.field_22760 - (keyButtons.size() - i) * (keyButton.method_25368() + 2);
                keyButton.method_25355(waiting(binding.getKey(i).method_27445(), i));
                // Hovering over any key button hands the screen the shared tooltip text.
                if (keyButton.method_25405(mouseX, mouseY)) screen.hoveredTooltip = new class_2588("projectelo.text.key_binding_tooltip");
            }
            for (class_4185 button : children) button.method_25394(matrices, mouseX, mouseY, tickDelta);
        }

        private class_2561 waiting(class_2561 label, int slot) {
            // Only the label whose slot matches the waiting slot is wrapped in "> " and " <" and
            // recoloured. The add button is checked against the chord's size, which is the same
            // slot it sets.
            return slot == waitingSlot ? new class_2585("> ").method_10852(label).method_27693(" <").method_27692(class_124.field_1054) : label;
        }
    }
}
