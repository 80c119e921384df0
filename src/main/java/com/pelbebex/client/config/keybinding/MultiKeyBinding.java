/*
 * Holds an editable, ordered list of keys for one binding, seeded from the GLFW codes given to the
 * constructor, with a separate copy of those defaults. Each mutator (setKey, addKey, removeKey,
 * resetToDefault) writes the whole list back through save(), and load() replaces the list with the
 * stored option value. Subclasses supply the action in onPress. matchesKey polls the current
 * window, so callers can test the chord at any moment.
 */
package com.pelbebex.client.config.keybinding;

import com.google.common.collect.Lists;
import com.redlimerl.speedrunigt.option.OptionArgument;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Chord of keys that fires only while every key in it is held at once. The key list is stored as a
 * SpeedRunIGT option under pelbebex:key_binding.<identifier>.
 */
public abstract class MultiKeyBinding {
    private final String translationKey;
    private final String category;
    /**
     * This is the live list. getKeys hands out copies, so other code changes it only through the
     * methods below, each of which saves.
     */
    private final List<class_3675.class_306> keys = Lists.newArrayList();
    private final List<class_3675.class_306> defaultKeys;
    private final OptionArgument<List<class_3675.class_306>> optionIdentifier;

    public MultiKeyBinding(String identifier, String translationKey, String category, int... code) {
        this.translationKey = translationKey;
        this.category = category;
        for (int i : code) {
            // Every constructor code becomes a field_1668 key, which valueToString later writes
            // back as its number.
            keys.add(class_3675.class_307.field_1668.method_1447(i));
        }
        // getKeys returns a new list, so defaultKeys does not follow later edits to keys.
        defaultKeys = getKeys();
        // keys holds the constructor defaults until load() copies the stored value in.
        optionIdentifier = new OptionArgument<List<class_3675.class_306>>(new class_2960("pelbebex","key_binding." + identifier), getKeys()) {
            @Override
            public List<class_3675.class_306> valueFromString(String string) {
                List<class_3675.class_306> newKeys = Lists.newArrayList();
                // The stored form is comma-separated. An entry starting with "key." or "scancode."
                // is parsed by name; any other entry must be an integer code, or parseInt throws.
                for (String s : string.split(",")) {
                    newKeys.add(s.startsWith("key.") || s.startsWith("scancode.") ? class_3675.method_15981(s) : class_3675.class_307.field_1668.method_1447(Integer.parseInt(s)));
                }
                return newKeys;
            }

            @Override
            public String valueToString(List<class_3675.class_306> keys) {
                StringBuilder stringBuilder = new StringBuilder();
                for (class_3675.class_306 key : keys) {
                    // field_1668 keys are written by numeric code and all others by name, matching
                    // the two branches of valueFromString. The trailing comma is cut below.
                    stringBuilder.append(key.method_1442() != class_3675.class_307.field_1668 ? key.method_1441() : String.valueOf(key.method_1444())).append(",");
                }
                return stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        };
    }

    /**
     * Runs the binding's action. RankedKeyBindings.pressMatching ORs the returned booleans into
     * its own result.
     */
    public abstract boolean onPress();

    public boolean matchesKey() {
        // A lone field_16237 is the placeholder that removeKey leaves behind, so a cleared binding
        // never matches.
        if (getKeys().size() == 1 && getKey(0) == class_3675.field_16237) return false;
        long window = class_310.method_1551().method_22683().method_4490();
        for (class_3675.class_306 key : getKeys()) {
            // field_1672 keys are polled with glfwGetMouseButton, where 1 means pressed, and every
            // other key goes through method_15987. The first key that is not held ends the check
            // with false.
            boolean pressed = key.method_1442() == class_3675.class_307.field_1672 ? GLFW.glfwGetMouseButton(window, key.method_1444()) == 1 : class_3675.method_15987(window, key.method_1444());
            if (!pressed) return false;
        }
        return true;
    }

    public String getTranslationKey() {
        return this.translationKey;
    }

    public String getCategory() {
        return this.category;
    }

    public List<class_3675.class_306> getKeys() {
        return Lists.newArrayList(keys);
    }

    public class_3675.class_306 getKey(int i) {
        return keys.get(i);
    }

    public void setKey(int i, class_3675.class_306 key) {
        keys.set(i, key);
        save();
    }

    public void addKey(class_3675.class_306 key) {
        keys.add(key);
        save();
    }

    /**
     * Removing the only key does not empty the list: slot 0 becomes field_16237 and the result is
     * false. This method therefore never takes the list from one entry down to zero.
     */
    public boolean removeKey(int i) {
        if (i == 0 && getKeys().size() == 1) {
            keys.set(i, class_3675.field_16237);
            save();
            return false;
        } else {
            boolean result = keys.remove(i) != null;
            save();
            return result;
        }
    }

    public boolean isDefault() {
        // List equality compares order as well as elements, so the same keys in another order do
        // not count as the default.
        return keys.equals(defaultKeys);
    }

    public void resetToDefault() {
        keys.clear();
        keys.addAll(defaultKeys);
        save();
    }

    public void save() {
        SpeedRunOption.setOption(optionIdentifier, getKeys());
    }

    public void load() {
        this.keys.clear();
        this.keys.addAll(SpeedRunOption.getOption(optionIdentifier));
    }
}
