/*
 * Builds and shows a three-tab settings popup for replay mode, where each row widget reads and
 * writes a replay setting through getter and setter lambdas. build lays out the panel and adds a
 * row of tab buttons. It then calls startTab once per tab, and each add call registers a widget,
 * files it under the most recent tab and moves the row cursor down. setOpen hides or shows the
 * widgets, and selectTab calls it again so only the selected tab's rows are visible. selectedTab
 * is static, so the chosen tab is kept across rebuilds and between panel instances.
 */
package com.pelbebex.client.gui.replay.panel;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.gui.replay.widget.PanelButtonWidget;
import com.pelbebex.client.gui.replay.widget.SettingCycleWidget;
import com.pelbebex.client.gui.replay.widget.SettingSliderWidget;
import com.pelbebex.client.gui.replay.widget.SettingToggleWidget;
import com.pelbebex.client.info.match.online.OnlineMatch;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * Tabbed settings popup for replay mode. The tabs collect every popup-side
 * setting grouped by purpose:
 * <ul>
 *     <li><b>General</b> - default UI mode, default camera mode, tooltips,
 *     notices, follow mode, container auto-open, pie-chart auto-open,
 *     and the remote-controller shortcut.</li>
 *     <li><b>Labels</b> - name tags, mob labels and container labels.</li>
 *     <li><b>Visuals</b> - X-Ray overlays and their glow distance, ghost
 *     opacity, and the path-trail length slider.</li>
 * </ul>
 */
public class SettingsPanel extends ReplayPanel {

    private static final int PANEL_WIDTH = 220;
    private static final int ROW_HEIGHT = 16;

    /**
     * Height budget in rows: General can fill all eight when the remote-controller button is
     * added, so a larger tab needs this raised or its rows overflow the background.
     */
    private static final int ROWS = 8;
    private static final String[] TABS = {
            "projectelo.text.settings_tab.general",
            "projectelo.text.settings_tab.labels",
            "projectelo.text.settings_tab.visuals"};

    /** Active tab; switching tabs changes which widgets are shown. */
    private static int selectedTab;

    /** Widgets belonging to each tab; only the selected tab's widgets are visible. */
    private final List<List<class_339>> tabWidgets = new ArrayList<>();
    /**
     * Inner row column, inset 3px from each panel side and shared by every tab.
     */
    private int rowX, rowWidth;
    /**
     * Row cursor: startTab resets it and each add advances it by one row plus a 4px gap.
     */
    private int rowY;
    /**
     * First row below the tab strip.
     */
    private int contentY;

    public void build(Consumer<class_339> registrar, int screenWidth, int screenHeight) {
        // Both lists are cleared so a rebuild does not keep widgets from an earlier layout.
        this.widgets.clear();
        this.tabWidgets.clear();
        // Eight rows of 16px plus a 4px gap, one 16px tab row, and 3px padding top and bottom:
        // 8*20 + 16 + 6 = 182.
        int totalHeight = ROWS * (ROW_HEIGHT + 4) + ROW_HEIGHT + 3 * 2;
        layout(screenWidth, screenHeight, PANEL_WIDTH, totalHeight);

        this.rowX = x + 3;
        // 220 - 6 = 214px of usable width.
        this.rowWidth = PANEL_WIDTH - 3 * 2;
        // y + 3 padding + 16px tab row + 4px gap = y + 23.
        this.contentY = y + 3 + ROW_HEIGHT + 4;

        tabs(registrar);

        // General tab.
        startTab();
        cycle(registrar, "projectelo.text.default_ui_mode",
                () -> ReplaySettings.getDefaultUiMode().getText(), SettingsPanel::cycleDefaultUiMode);
        cycle(registrar, "projectelo.text.default_camera_mode",
                () -> ReplaySettings.getDefaultCameraMode().getText(),
                () -> ReplaySettings.setDefaultCameraMode(ReplaySettings.getDefaultCameraMode().next()));
        toggle(registrar, "projectelo.text.toggle_ui_tooltips",
                ReplaySettings::isShowTooltips, ReplaySettings::setShowTooltips);
        toggle(registrar, "projectelo.text.hidden_notices",
                ReplaySettings::isNoticesInHiddenUi, ReplaySettings::setNoticesInHiddenUi);
        toggle(registrar, "projectelo.text.toggle_follow_mode",
                SettingsPanel::isFollowDimension, SettingsPanel::setFollowDimension);
        // Built directly because toggle() takes no tooltip argument.
        add(registrar, new SettingToggleWidget(rowX, rowY, rowWidth, ROW_HEIGHT,
                new class_2588("projectelo.text.auto_open_containers").getString(),
                ReplaySettings::isAutoOpenContainers, ReplaySettings::setAutoOpenContainers,
                new class_2588("projectelo.text.auto_open_containers.tooltip")));
        toggle(registrar, "projectelo.text.auto_open_pie_chart",
                ReplaySettings::isAutoOpenPieChart, ReplaySettings::setAutoOpenPieChart);
        // Optional eighth General row, added only when a remote frame can be created.
        if (OnlineMatch.canCreateRemoteFrame()) {
            add(registrar, new PanelButtonWidget(rowX, rowY, rowWidth, ROW_HEIGHT,
                    new class_2588("projectelo.text.open_remote_controller").getString(),
                    OnlineMatch::showRemoteFrame));
        }

        // Labels tab.
        startTab();
        toggle(registrar, "projectelo.text.name_tags",
                ReplaySettings::isShowNameTags, ReplaySettings::setShowNameTags);
        toggle(registrar, "projectelo.text.mob_labels",
                ReplaySettings::isMobLabels, ReplaySettings::setMobLabels);
        toggle(registrar, "projectelo.text.container_labels",
                ReplaySettings::isContainerLabels, ReplaySettings::setContainerLabels);

        // Visuals tab.
        startTab();
        toggle(registrar, "projectelo.text.replay_xray_gold",
                ReplaySettings::isXrayGold, ReplaySettings::setXrayGold);
        toggle(registrar, "projectelo.text.replay_xray_chests",
                ReplaySettings::isXrayChests, ReplaySettings::setXrayChests);
        toggle(registrar, "projectelo.text.replay_xray_spawners",
                ReplaySettings::isXraySpawners, ReplaySettings::setXraySpawners);
        // Whole-block steps from 0 to 64; the int cast truncates any fractional slider value.
        slider(registrar, 0D, 64D, 1D, ReplaySettings.getGlowDistance(),
                value -> ReplaySettings.setGlowDistance((int) value), SettingsPanel::glowDistanceText);
        slider(registrar, 0D, 1D, 0.01D, ReplaySettings.getGhostOpacity(),
                value -> ReplaySettings.setGhostOpacity((float) value), SettingsPanel::ghostOpacityText);
        slider(registrar, 0D, 1D, 0.01D, ReplaySettings.getPathTrailFraction(),
                value -> ReplaySettings.setPathTrailFraction((float) value), SettingsPanel::pathTrailText);

        // Start closed, hiding every widget.
        setOpen(false);
    }

    /** Adds the horizontal row of tab-switch buttons across the panel top. */
    private void tabs(Consumer<class_339> registrar) {
        int tabY = y + 3;
        int tabX = rowX;
        for (int i = 0; i < TABS.length; i++) {
            final int tab = i;
            // Make sure rounding leaves no gap on the last tab.
            int right = rowX + (rowWidth + 4) * (i + 1) / TABS.length - 4;
            register(registrar, new PanelButtonWidget(tabX, tabY, right - tabX, ROW_HEIGHT,
                    new class_2588(TABS[i]).getString(),
                    () -> selectTab(tab),
                    () -> selectedTab == tab));
            // Next tab starts after a 4px gap.
            tabX = right + 4;
        }
    }

    /** Begins a new tab's column, resetting the content row cursor. */
    private void startTab() {
        // A new list for the following add calls; add writes to the last list, so an add before
        // any startTab would fail on an empty list.
        this.tabWidgets.add(new ArrayList<>());
        this.rowY = contentY;
    }

    /** Registers a tab's row widget and steps the vertical cursor. */
    private void add(Consumer<class_339> registrar, class_339 widget) {
        register(registrar, widget);
        // Tab buttons go through register alone, so they are never in tabWidgets and are not
        // touched by setOpen's loop.
        this.tabWidgets.get(this.tabWidgets.size() - 1).add(widget);
        this.rowY += ROW_HEIGHT + 4;
    }

    /** Switches the visible tab; only the active tab's widgets are shown. */
    private void selectTab(int tab) {
        selectedTab = tab;
        // Re-applies the current open state so visibility follows the new tab without closing the
        // popup.
        setOpen(isOpen());
    }

    @Override
    public void setOpen(boolean open) {
        super.setOpen(open);
        // Reveal the whole popup only when open; while open, show just the
        // selected tab's widgets and hide the rest.
        for (int i = 0; i < this.tabWidgets.size(); i++) {
            for (class_339 widget : this.tabWidgets.get(i)) {
                // A widget is visible only when the popup is open and its list index matches
                // selectedTab; closing hides every tab.
                widget.field_22764 = open && i == selectedTab;
            }
        }
    }

    private void toggle(Consumer<class_339> registrar, String key,
                        BooleanSupplier getter, Consumer<Boolean> setter) {
        add(registrar, new SettingToggleWidget(rowX, rowY, rowWidth, ROW_HEIGHT,
                new class_2588(key).getString(), getter, setter));
    }

    private void cycle(Consumer<class_339> registrar, String key,
                       Supplier<class_2561> getter, Runnable onPress) {
        add(registrar, new SettingCycleWidget(rowX, rowY, rowWidth, ROW_HEIGHT,
                new class_2588(key).getString(), getter, onPress));
    }

    private void slider(Consumer<class_339> registrar, double min, double max, double step,
                        double initial, DoubleConsumer setter,
                        DoubleFunction<String> labeller) {
        add(registrar, new SettingSliderWidget(rowX, rowY, rowWidth, ROW_HEIGHT,
                min, max, step, initial, setter, labeller));
    }

    public void render(class_4587 matrices) {
        // Widgets hide themselves through setOpen, so only the background needs this guard.
        if (!isOpen()) return;
        drawBackground(matrices);
    }

    // Shared delegates used by the tab callbacks.
    private static boolean isFollowDimension() {
        // With no replay processor, follow mode is reported as on.
        return PelbeBexClient.getReplayProcessor()
                .map(ReplayProcessor::isFollowDimension).orElse(true);
    }

    private static void setFollowDimension(boolean value) {
        // Does nothing when no replay processor exists, so the toggle keeps showing the default of
        // true.
        PelbeBexClient.getReplayProcessor()
                .ifPresent(processor -> processor.setFollowDimension(value));
    }

    private static void cycleDefaultUiMode() {
        ReplayUi.Mode[] modes = ReplayUi.Mode.values();
        // Steps through the enum and wraps around: with n modes, ordinal n-1 becomes (n) % n = 0.
        ReplaySettings.setDefaultUiMode(
                modes[(ReplaySettings.getDefaultUiMode().ordinal() + 1) % modes.length]);
    }

    private static String pathTrailText(double fraction) {
        // A fraction counted as unlimited shows the translated "always" text; any other fraction
        // shows its computed seconds with an "s" suffix.
        String value = ReplaySettings.isPathTrailUnlimited(fraction)
                ? new class_2588("projectelo.text.always").getString()
                : ReplaySettings.pathTrailSecondsFor(fraction) + "s";
        return new class_2588("projectelo.text.path_trail_length").getString() + ": " + value;
    }

    public static String glowDistanceText(double distance) {
        // Truncates toward zero, so 0.9 becomes 0 and shows as off.
        int blocks = (int) distance;
        String value = blocks <= 0
                ? new class_2588("options.off").getString()
                : blocks + "+ Blocks";
        return new class_2588("projectelo.text.replay_glow_distance").getString() + ": " + value;
    }

    public static String ghostOpacityText(double opacity) {
        return new class_2588("projectelo.text.ghost_opacity").getString()
                + ": " + class_3532.method_15357(opacity * 100D) + "%";
    }
}
