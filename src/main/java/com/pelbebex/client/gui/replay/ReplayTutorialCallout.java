/*
 * Draws a tutorial callout box anchored to a target rectangle and dims the screen around that
 * target. It also records the clickable rectangles of the last frame drawn with buttons, so later
 * clicks can be resolved. draw asks place for a box, which tries above, then below, then beside
 * the target, and otherwise falls back to the roomier vertical side. place and draw both go
 * through bodyLines, so the measured height matches the rendered lines. The button rectangles live
 * in static fields shared by draw, hit and clear, so hit only reflects what draw last stored, and
 * clear drops them all.
 */
package com.pelbebex.client.gui.replay;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;

/**
 * 튜토리얼 말풍선. 대상 영역의 위, 아래 또는 옆에 놓이고, 대상이 없으면 화면 정중앙에 놓인다.
 */
final class ReplayTutorialCallout {

    /**
     * Preferred callout width; place shrinks it to fit within the 10-pixel screen margins, so a
     * 200-wide screen gives 180.
     */
    private static final int WIDTH = 220;
    /** 옆 배치의 최소 너비 — 이 아래로는 텍스트가 너무 잘게 접힌다. */
    private static final int MIN_WIDTH = 120;
    private static final int LINE_HEIGHT = 10;
    /**
     * ARGB color used for every dimming rectangle in drawSpotlight.
     */
    private static final int DIM = 0x88000000;
    /**
     * Grows the target by this much on each side, both for the undimmed hole and for isNear, so
     * both cover the same area.
     */
    private static final int HIGHLIGHT_PADDING = 2;

    /**
     * 마지막으로 그린 프레임의 클릭 가능 영역. 클릭 판정은 이 값만 쓴다.
     */
    private static int[] bounds;
    /**
     * Each rectangle is {x, y, width, height}; null means the button was not stored and hit skips
     * it.
     */
    private static int[] nextButton;
    private static int[] backButton;
    private static int[] skipButton;

    /** 튜토리얼 전용 버튼의 클릭 결과. */
    enum Button { NEXT, BACK, SKIP, BODY }

    /**
     * 말풍선에 들어가는 내용. 본문이 비어 있으면 본문 줄은 그리지 않는다.
     */
    static final class Content {
        private final class_2561 title;
        private final class_2561 body;
        private final List<class_2561> tasks;
        /**
         * Parallel to tasks: draw reads done[i] for each task index, so it needs at least as many
         * entries as tasks.
         */
        private final boolean[] done;

        Content(class_2561 title, class_2561 body, List<class_2561> tasks, boolean[] done) {
            this.title = title;
            this.body = body;
            this.tasks = tasks;
            this.done = done;
        }
    }

    /**
     * 말풍선에 같이 그릴 버튼.
     *
     * @param confirmSkip true면 건너뛰기 확인용 버튼 둘만 그린다
     */
    static final class Buttons {
        private final boolean canAdvance;
        private final boolean canGoBack;
        private final boolean canSkip;
        private final boolean finish;
        private final boolean confirmSkip;

        /**
         * Leaves confirmSkip false; the confirm layout is reachable only through confirmSkip().
         */
        Buttons(boolean canAdvance, boolean canGoBack, boolean canSkip, boolean finish) {
            this(canAdvance, canGoBack, canSkip, finish, false);
        }

        private Buttons(
                boolean canAdvance, boolean canGoBack, boolean canSkip, boolean finish,
                boolean confirmSkip) {
            this.canAdvance = canAdvance;
            this.canGoBack = canGoBack;
            this.canSkip = canSkip;
            this.finish = finish;
            this.confirmSkip = confirmSkip;
        }

        /**
         * In confirm mode draw reads only the confirmSkip flag and draws the skip and keep-going
         * pair directly, so the other flags set here are not consulted there.
         */
        static Buttons confirmSkip() {
            return new Buttons(false, true, true, false, true);
        }
    }

    private ReplayTutorialCallout() {
    }

    /**
     * After this, hit returns null until draw runs again with non-null buttons.
     */
    static void clear() {
        bounds = null;
        nextButton = null;
        backButton = null;
        skipButton = null;
    }

    /**
     * Uses the same padded rectangle that drawSpotlight leaves undimmed; with padding 2, a target
     * {50,60,100,20} is tested as a 104 by 24 area starting at (48,58).
     */
    static boolean isNear(int[] target, double mouseX, double mouseY) {
        return ReplayStyle.isWithin(mouseX, mouseY,
                target[0] - HIGHLIGHT_PADDING, target[1] - HIGHLIGHT_PADDING,
                target[2] + HIGHLIGHT_PADDING * 2, target[3] + HIGHLIGHT_PADDING * 2);
    }

    @Nullable
    static Button hit(double mouseX, double mouseY) {
        // Buttons lie inside bounds, so they are checked before the panel body; otherwise a click
        // on a button would be reported as BODY.
        if (bounds == null) {
            return null;
        }
        if (isOn(nextButton, mouseX, mouseY)) {
            return Button.NEXT;
        }
        if (isOn(backButton, mouseX, mouseY)) {
            return Button.BACK;
        }
        if (isOn(skipButton, mouseX, mouseY)) {
            return Button.SKIP;
        }
        return isOn(bounds, mouseX, mouseY) ? Button.BODY : null;
    }

    /**
     * @param target 구멍으로 비워 둘 영역, null이면 전체를 어둡힘
     */
    static void drawSpotlight(class_4587 matrices, @Nullable int[] target, int screenWidth, int screenHeight) {
        // 깊이 버퍼(256)를 비운다
        RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, class_310.field_1703);
        // With no target the whole screen gets one dim rectangle and no outline.
        if (target == null) {
            class_332.method_25294(matrices, 0, 0, screenWidth, screenHeight, DIM);
            return;
        }
        // Example: target {50,60,100,20} gives a hole from (48,58) to (152,82).
        int left = target[0] - HIGHLIGHT_PADDING;
        int top = target[1] - HIGHLIGHT_PADDING;
        int right = target[0] + target[2] + HIGHLIGHT_PADDING;
        int bottom = target[1] + target[3] + HIGHLIGHT_PADDING;
        // Four strips: full width above and below the hole, then left and right only between top
        // and bottom, so no area is dimmed twice.
        class_332.method_25294(matrices, 0, 0, screenWidth, top, DIM);
        class_332.method_25294(matrices, 0, bottom, screenWidth, screenHeight, DIM);
        class_332.method_25294(matrices, 0, top, left, bottom, DIM);
        class_332.method_25294(matrices, right, top, screenWidth, bottom, DIM);
        // One-pixel white outline drawn just outside the hole on all four sides.
        class_332.method_25294(matrices, left, top - 1, right, top, 0xFFFFFFFF);
        class_332.method_25294(matrices, left, bottom, right, bottom + 1, 0xFFFFFFFF);
        class_332.method_25294(matrices, left - 1, top, left, bottom, 0xFFFFFFFF);
        class_332.method_25294(matrices, right, top, right + 1, bottom, 0xFFFFFFFF);
    }

    /**
     * @param target 앵커로 삼을 영역, null이면 정중앙
     * @param buttons null이면 버튼 없음
     */
    static void draw(
            class_4587 matrices, Content content, @Nullable int[] target,
            int screenWidth, int screenHeight, int mouseX, int mouseY, @Nullable Buttons buttons) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        // The box is sized with button room only when buttons are given, which matches the 14 + 4
        // that height reserves.
        int[] box = place(textRenderer, content, target, screenWidth, screenHeight, buttons != null);
        int x = box[0];
        int y = box[1];
        int width = box[2];
        int height = box[3];
        // Only the panel background is drawn between ReplayBlur.capture and release; the text and
        // buttons come after release.
        ReplayBlur.capture();
        ReplayStyle.drawPanel(matrices, x, y, width, height);
        ReplayBlur.release();
        // 3-pixel inner padding, matching the 6 that height adds and the width - 6 wrap width in
        // bodyLines.
        int textX = x + 3;
        int textY = y + 3;
        textRenderer.method_27517(matrices, content.title, textX, textY, 0xFFFFFFFF);
        textY += LINE_HEIGHT;
        List<class_5348> lines = bodyLines(textRenderer, content, width);
        // The 4-pixel gaps before the body and before the tasks are added only when that section
        // has content, exactly as height counts them.
        if (!lines.isEmpty()) {
            textY += 4;
        }
        for (class_5348 line : lines) {
            textRenderer.method_27517(matrices, line, textX, textY, 0xFFA8A8B4);
            textY += LINE_HEIGHT;
        }
        if (!content.tasks.isEmpty()) {
            textY += 4;
        }
        for (int i = 0; i < content.tasks.size(); i++) {
            boolean complete = content.done[i];
            // Each task counts as one step, so progress reads 0/1 or 1/1; it is right-aligned 3
            // pixels inside the panel edge and turns green once done.
            String progress = (complete ? 1 : 0) + "/1";
            int color = complete ? 0xFF62C462 : 0xFFFFFFFF;
            textRenderer.method_27517(matrices, content.tasks.get(i), textX, textY, color);
            textRenderer.method_1720(matrices, progress,
                    x + width - 3 - textRenderer.method_1727(progress), textY, color);
            textY += LINE_HEIGHT;
        }
        // Without buttons nothing is stored for hit in this frame.
        if (buttons == null) {
            return;
        }
        bounds = new int[] { x, y, width, height };
        // Buttons are 14 pixels tall and sit 3 pixels above the bottom edge, inside the space
        // reserved by height.
        int buttonY = y + height - 3 - 14;
        if (buttons.confirmSkip) {
            String skip = new class_2588("projectelo.tutorial.skip_confirm.skip").getString();
            // Buttons are laid out right to left: drawButton takes a right edge and returns the
            // drawn rectangle, and that x minus a 4-pixel gap becomes the next button's right
            // edge.
            skipButton = drawButton(matrices, textRenderer, skip,
                    x + width - 3, buttonY, mouseX, mouseY, true, true);
            backButton = drawButton(matrices, textRenderer,
                    new class_2588("projectelo.tutorial.skip_confirm.keep_going").getString(),
                    skipButton[0] - 4, buttonY, mouseX, mouseY, true, false);
            return;
        }
        String next = new class_2588(
                buttons.finish ? "projectelo.tutorial.finish" : "projectelo.tutorial.next").getString();
        // Next is drawn even when it cannot advance; with enabled false, drawButton uses grey text
        // and no hover.
        int[] nextBounds = drawButton(matrices, textRenderer, next,
                x + width - 3, buttonY, mouseX, mouseY, buttons.canAdvance, false);
        // 안 눌리는 다음은 hit 후보에서도 뺀다
        nextButton = buttons.canAdvance ? nextBounds : null;
        backButton = buttons.canGoBack
                ? drawButton(matrices, textRenderer, new class_2588("projectelo.tutorial.back").getString(),
                        nextBounds[0] - 4, buttonY, mouseX, mouseY, true, false)
                : null;
        // 건너뛰기는 왼쪽 끝에 붙인다
        String skip = new class_2588("projectelo.tutorial.skip").getString();
        // A right edge of textX + label width + 6 puts the button's left edge exactly at textX,
        // because drawButton subtracts that same width.
        skipButton = buttons.canSkip
                ? drawButton(matrices, textRenderer, skip,
                        textX + textRenderer.method_1727(skip) + 6, buttonY,
                        mouseX, mouseY, true, false)
                : null;
    }

    /**
     * 본문의 래핑된 줄. 그리기와 배치 계산이 같은 줄을 공유해야 한다.
     */
    private static List<class_5348> bodyLines(class_327 textRenderer, Content content, int width) {
        // An empty body yields no lines, so neither draw nor height adds the body gap.
        return content.body.getString().isEmpty()
                ? Collections.emptyList()
                : textRenderer.method_1728(content.body, width - 6);
    }

    private static int height(class_327 textRenderer, Content content, int width, boolean withButtons) {
        int lines = bodyLines(textRenderer, content, width).size();
        // Example: a 3-line body, 2 tasks and buttons give 6 + 10 + (4 + 30) + (4 + 20) + 18 = 92;
        // a title alone with buttons gives 34.
        return 6 + LINE_HEIGHT + (lines > 0 ? 4 + lines * LINE_HEIGHT : 0)
                + (content.tasks.isEmpty() ? 0 : 4 + content.tasks.size() * LINE_HEIGHT)
                + (withButtons ? 14 + 4 : 0);
    }

    /**
     * @param target null이면 화면 정중앙
     * @param screenHeight 음수면 위쪽 여백에 가로 가운데로 놓는다
     */
    private static int[] place(
            class_327 textRenderer, Content content, @Nullable int[] target,
            int screenWidth, int screenHeight, boolean withButtons) {
        final int screenMargin = 10;
        final int targetGap = 10;
        // Width is computed before height because the body wraps to it.
        int width = Math.min(WIDTH, screenWidth - screenMargin * 2);
        int height = height(textRenderer, content, width, withButtons);
        int centeredX = (screenWidth - width) / 2;
        // A negative screenHeight skips every target and vertical check and pins the box to the
        // top margin.
        if (screenHeight < 0) {
            return new int[] { centeredX, screenMargin, width, height };
        }
        // With no target the box is vertically centered, but never above the top margin.
        if (target == null) {
            return new int[] {
                    centeredX,
                    Math.max(screenMargin, (screenHeight - height) / 2),
                    width, height
            };
        }
        // top and bottom are the target edges pushed out by the 10-pixel gap; the box must end at
        // top or start at bottom.
        int top = target[1] - targetGap;
        int bottom = target[1] + target[3] + targetGap;
        // 대상 위, 아래, 옆 순으로 들어갈 자리를 찾는다
        int alignedX = class_3532.method_15340(
                target[0] + target[2] / 2 - width / 2,
                screenMargin, screenWidth - screenMargin - width);
        // Above fits when the box, placed to end at top, still starts at or below the top margin.
        if (top - height >= screenMargin) {
            return new int[] { alignedX, top - height, width, height };
        }
        // Below fits when the box, starting at bottom, ends within the bottom margin.
        if (bottom + height <= screenHeight - screenMargin) {
            return new int[] { alignedX, bottom, width, height };
        }
        // Free width on each side of the target after the gap and the screen margin; the wider
        // side wins, capped at WIDTH.
        int rightRoom = screenWidth - screenMargin - (target[0] + target[2] + targetGap);
        int leftRoom = target[0] - targetGap - screenMargin;
        int sideWidth = Math.min(WIDTH, Math.max(rightRoom, leftRoom));
        if (sideWidth >= MIN_WIDTH) {
            // Height is recomputed at the side width, because a narrower body wraps into more
            // lines.
            int sideHeight = height(textRenderer, content, sideWidth, withButtons);
            if (sideHeight <= screenHeight - screenMargin * 2) {
                // On a tie the right side is used.
                int sideX = rightRoom >= leftRoom
                        ? target[0] + target[2] + targetGap
                        : target[0] - targetGap - sideWidth;
                int sideY = class_3532.method_15340(
                        target[1] + target[3] / 2 - sideHeight / 2,
                        screenMargin, screenHeight - screenMargin - sideHeight);
                return new int[] { sideX, sideY, sideWidth, sideHeight };
            }
        }
        // 어디에도 다 들어가지 않으면 위아래 중 더 넓은 쪽에 맞춘다
        boolean useTop = top >= screenHeight - bottom;
        // The fallback keeps the full width and clamps y to a margin on the chosen side, so the
        // box may overlap the target.
        int y = useTop ? Math.max(screenMargin, top - height)
                : Math.min(bottom, screenHeight - screenMargin - height);
        return new int[] { alignedX, y, width, height };
    }

    private static int[] drawButton(
            class_4587 matrices, class_327 textRenderer, String text, int rightEdge, int y,
            int mouseX, int mouseY, boolean enabled, boolean danger) {
        // Width is the text width plus 3 pixels of padding on each side; the height is fixed at
        // 14.
        int width = textRenderer.method_1727(text) + 6;
        int x = rightEdge - width;
        // Disabled buttons never show hover.
        boolean hovered = enabled && ReplayStyle.isWithin(mouseX, mouseY, x, y, width, 14);
        if (danger) {
            ReplayStyle.drawAlertBox(matrices, x, y, width, 14);
        } else {
            ReplayStyle.drawBox(matrices, x, y, width, 14, hovered, false);
        }
        // Disabled text is grey; a danger button shows red text until hovered, then white.
        int textColor = !enabled ? 0xFFA8A8B4
                : danger && !hovered ? 0xFFE0604F : 0xFFFFFFFF;
        textRenderer.method_1720(matrices, text, x + 3, y + 3, textColor);
        return new int[] { x, y, width, 14 };
    }

    /**
     * A null rectangle never matches, which is how undrawn buttons drop out of hit.
     */
    private static boolean isOn(@Nullable int[] rect, double mouseX, double mouseY) {
        return rect != null
                && ReplayStyle.isWithin(mouseX, mouseY, rect[0], rect[1], rect[2], rect[3]);
    }
}
