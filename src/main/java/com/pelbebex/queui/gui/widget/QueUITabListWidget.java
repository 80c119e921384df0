/*
 * Declares only an empty nested TabButton class with no members.
 */
package com.pelbebex.queui.gui.widget;

/**
 * A list of tabs, whose tab buttons the winter theme leaves without snow.
 */
public class QueUITabListWidget {
    public static class TabButton {
    }
}
