/*
 * Checks that clicking the settings panel's first visible toggle flips the tooltips setting, and
 * that the flipped value survives a reload of the options file; afterwards the old value is put
 * back.
 */
package com.pelbebex.client.gui.replay.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.gui.replay.widget.SettingToggleWidget;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_339;

import org.junit.jupiter.api.Test;

class SettingsPanelTest {
	@Test
	void clickingAToggleRowSavesTheSetting() {
		Recording.client();
		// Kept so the expected value can be its inverse and so the setting can be restored at the
		// end.
		boolean before = ReplaySettings.isShowTooltips();
		List<class_339> widgets = new ArrayList<>();
		SettingsPanel panel = new SettingsPanel();
		panel.build(widgets::add, 400, 300);
		panel.setOpen(true);
		// The first toggle shown is the General tab's tooltips row.
		class_339 tooltips = widgets.stream().filter(widget -> widget instanceof SettingToggleWidget && widget.field_22764).findFirst().orElseThrow();
		// The click lands 5 pixels inside the widget's top-left corner, so it hits the row and not
		// its border.
		tooltips.method_25402(tooltips.field_22760 + 5, tooltips.field_22761 + 5, 0);

		// Reloading the options here makes the check read what was written to disk, not only the
		// value held in memory.
		SpeedRunOption.init();
		assertEquals(!before, ReplaySettings.isShowTooltips(), "read back from the options file");
		ReplaySettings.setShowTooltips(before);
	}
}
