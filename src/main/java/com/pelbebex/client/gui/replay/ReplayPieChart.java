/*
 * Draws a timing pie-chart overlay during replay playback. render gets the focused tracker's list
 * through ReplayContainerIndicator.pieChartOf and decides from the static forced flag and the
 * auto-open setting whether to show it. It lays the chart out in unscaled units, fits it to the
 * screen with one scale factor, then resets the GL matrices and draws the boxes, the pie through
 * drawPie and the text rows. The first list entry becomes the header; the remaining entries become
 * slices and rows in the same order, so each row shares its slice's colour.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.mojang.blaze3d.systems.RenderSystem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1041;
import net.minecraft.class_2588;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_3534;
import net.minecraft.class_3696;
import net.minecraft.class_4587;

import org.lwjgl.opengl.GL11;

// Pie chart of the focused tracker's timings during replay playback: a header
// with the root entry, the pie itself and a list of the child entries.
public final class ReplayPieChart {

    /**
     * The horizontal radius; drawPie halves it vertically, and the width becomes 160*2 + 6*2 =
     * 332.
     */
    private static final int RADIUS = 160;
    private static final int BOX_INSET = 6;
    private static final int LINE_HEIGHT = 8;

    /**
     * Locale.ROOT keeps a dot as the decimal separator in any system locale, so 12.5 prints as
     * "12.50".
     */
    private static final DecimalFormat PERCENT = new DecimalFormat(
            "##0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));

    // Set by the toggle key; shows the chart even when auto-open is off or there is no data.
    private static boolean forced;

    private ReplayPieChart() {}

    /**
     * render reads the flag every frame, so a toggle takes effect on the next frame.
     */
    public static void toggle() {
        forced = !forced;
    }

    /**
     * Returns the chart to auto-open behaviour.
     */
    public static void reset() {
        forced = false;
    }

    public static void render() {
        class_310 mc = class_310.method_1551();
        // Returns before any GL state is touched.
        if (!ReplayProcessor.isReplaying() || mc.field_1690.field_1842) return;

        // root timing first, then its children
        List<class_3534> timings = new ArrayList<>(PelbeBexClient.getReplayProcessor()
                .flatMap(ReplayProcessor::getFocusedTracker)
                .map(ReplayContainerIndicator::pieChartOf)
                .orElse(Collections.emptyList()));

        // Without the toggle the chart only opens automatically, and only when there is data.
        if (!forced && (!ReplaySettings.isAutoOpenPieChart() || timings.isEmpty())) return;

        // For five timings: pieBottom = 18+160+22 = 200, listTop = 204, lines = 4, chartHeight =
        // 204+32+6 = 242.
        int width = RADIUS * 2 + BOX_INSET * 2;
        int pieTop = 18;
        int pieBottom = pieTop + RADIUS + 10 + 12;
        int listTop = pieBottom + 4;
        // The root is not listed as a row, and Math.max keeps an empty list at zero rows instead
        // of minus one.
        int lines = Math.max(0, timings.size() - 1);
        int chartHeight = listTop + lines * LINE_HEIGHT + BOX_INSET;

        class_1041 window = mc.method_22683();
        double mcScale = window.method_4495();
        // Fit the chart right-aligned between the effects panel and the middle of the screen.
        double top = ReplayEffects.bottom() + 4;
        double bottom = (window.method_4502() - 14) / 2.0 - 4.0;
        double right = window.method_4486() - 10;
        // The GUI-scaled space is multiplied by mcScale to get framebuffer pixels before dividing
        // by the chart size. With mcScale 2, top 40 and bottom 200, this gives 320/242 ≈ 1.32,
        // which is clamped to 1, so the chart is never enlarged.
        float scale = (float) Math.min(1.0,
                Math.min((bottom - top) * mcScale / chartHeight, (right - 10.0) * mcScale / width));
        // Subtracting the scaled width puts the chart's right edge at right.
        float x = (float) (right * mcScale) - width * scale;
        float y = (float) (top * mcScale);
        // When field_1866 is set, the fitted placement is replaced by unscaled fixed offsets from
        // the framebuffer's bottom-right corner.
        if (mc.field_1690.field_1866) {
            scale = 1f;
            x = window.method_4489() - 10 - RADIUS - width / 2f;
            y = window.method_4506() - 320 - (pieTop + BOX_INSET + 80f);
        }
        // A zero or negative scale means bottom <= top or right <= 10, which would collapse or
        // mirror the chart.
        if (scale <= 0f) return;

        // Clears the depth buffer and sets the projection and modelview matrices, so drawing is in
        // framebuffer pixels at a depth between the near and far planes.
        RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, class_310.field_1703);
        RenderSystem.matrixMode(GL11.GL_PROJECTION);
        RenderSystem.loadIdentity();
        RenderSystem.ortho(0.0D, window.method_4489(), window.method_4506(), 0.0D, 1000.0D, 3000.0D);
        RenderSystem.matrixMode(GL11.GL_MODELVIEW);
        RenderSystem.loadIdentity();
        // The translation comes before the scale, so x and y stay in screen pixels while
        // everything drawn later is in chart units.
        RenderSystem.translatef(x, y, -2000f);
        RenderSystem.scalef(scale, scale, 1f);

        // A fresh identity stack; positions come from the modelview matrix set above.
        class_4587 matrix = new class_4587();
        class_327 font = mc.field_1772;

        int centerX = width / 2;
        // centerY is 104, so the ellipse spans 24..184, and with its 10-pixel wall it reaches 194,
        // inside pieBottom 200.
        int centerY = pieTop + BOX_INSET + 80;

        ReplayStyle.drawBox(matrix, 0, 0, width, 14, false, false);
        int headerY = 3;

        // Only reachable when forced, so the header box shows a message instead of a chart.
        if (timings.isEmpty()) {
            font.method_27517(matrix, new class_2588("projectelo.replay.pie_chart.closed"),
                    centerX - RADIUS, headerY, -5723980);
            return;
        }

        // Removing the root leaves only children for drawPie and the rows, so list index i is
        // labelled [i+1].
        class_3534 root = timings.remove(0);
        ReplayStyle.drawBox(matrix, 0, pieTop, width, pieBottom - pieTop, false, false);
        ReplayStyle.drawBox(matrix, 0, listTop, width, lines * LINE_HEIGHT + BOX_INSET, false, false);

        drawPie(timings, centerX, centerY);

        String rootName = class_3696.method_21721(root.field_15738);
        // An "unspecified" root gets no "[0] " prefix, and an empty name is shown as ROOT.
        String rootTitle = ("unspecified".equals(rootName) ? "" : "[0] ") + (rootName.isEmpty() ? "ROOT" : rootName);
        font.method_1720(matrix, rootTitle, centerX - RADIUS, headerY, -1);

        String rootPercent = PERCENT.format(root.field_15737) + "%";
        font.method_1720(matrix, rootPercent,
                centerX + RADIUS - font.method_1727(rootPercent), headerY, -1);

        // Each row: label on the left, parent share and total share right-aligned.
        for (int i = 0; i < timings.size(); i++) {
            class_3534 timing = timings.get(i);
            int lineY = listTop + 3 + i * LINE_HEIGHT;
            String label = ("unspecified".equals(timing.field_15738) ? "[?] " : "[" + (i + 1) + "] ")
                    + timing.field_15738;
            font.method_1720(matrix, label, centerX - RADIUS, lineY, timing.method_15409());
            String parentDelta = PERCENT.format(timing.field_15739) + "%";
            // Subtracting the text width right-aligns it, with the parent share 50 pixels left of
            // the total share.
            font.method_1720(matrix, parentDelta,
                    centerX + RADIUS - 50 - font.method_1727(parentDelta), lineY, timing.method_15409());
            String tickDelta = PERCENT.format(timing.field_15737) + "%";
            font.method_1720(matrix, tickDelta,
                    centerX + RADIUS - font.method_1727(tickDelta), lineY, timing.method_15409());
        }
    }

    /**
     * Each entry's field_15739 is a percentage of a full turn. The angle (sum +
     * share*j/subdivisions)*2π/100 starts at the top of the ellipse and moves right, and closes
     * when the shares total 100. A 25% share gives floor(25/4)+1 = 7 segments.
     */
    private static void drawPie(List<class_3534> entries, int x, int y) {
        RenderSystem.lineWidth(1f);
        RenderSystem.disableTexture();
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();

        double sum = 0;
        for (class_3534 entry : entries) {
            int subdivisions = class_3532.method_15357(entry.field_15739 / 4.0) + 1;
            int rgb = entry.method_15409();
            int r = (rgb >> 16) & 255;
            int g = (rgb >> 8) & 255;
            int b = rgb & 255;
            buffer.method_1328(GL11.GL_TRIANGLE_FAN, class_290.field_1576);
            buffer.method_22912(x, y, 0).method_1336(r, g, b, 255).method_1344();
            // Vertices are emitted from the slice's end angle back to its start angle.
            for (int j = subdivisions; j >= 0; j--) {
                float angle = (float) ((sum + entry.field_15739 * j / subdivisions) * Math.PI * 2 / 100);
                buffer.method_22912(x + class_3532.method_15374(angle) * RADIUS,
                        y - class_3532.method_15362(angle) * RADIUS * 0.5f, 0).method_1336(r, g, b, 255).method_1344();
            }
            tessellator.method_1350();

            // darker side wall along the front half of the ellipse
            buffer.method_1328(GL11.GL_TRIANGLE_STRIP, class_290.field_1576);
            for (int j = subdivisions; j >= 0; j--) {
                float angle = (float) ((sum + entry.field_15739 * j / subdivisions) * Math.PI * 2 / 100);
                float xOffset = class_3532.method_15374(angle) * RADIUS;
                float yOffset = class_3532.method_15362(angle) * RADIUS * 0.5f;
                // Positive cosine is the upper half on screen, so walls are drawn only along the
                // lower, visible half, extruded 10 pixels down.
                if (yOffset > 0) continue;
                buffer.method_22912(x + xOffset, y - yOffset, 0).method_1336(r >> 1, g >> 1, b >> 1, 255).method_1344();
                buffer.method_22912(x + xOffset, y - yOffset + 10, 0).method_1336(r >> 1, g >> 1, b >> 1, 255).method_1344();
            }
            tessellator.method_1350();

            // The next slice starts where this one ended.
            sum += entry.field_15739;
        }
        // Restores texturing, which the text drawn after drawPie needs.
        RenderSystem.enableTexture();
    }
}
