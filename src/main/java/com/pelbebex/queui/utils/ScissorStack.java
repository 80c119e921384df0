/*
 * Keeps one static stack shared by all callers; every push must be matched by a pop, and the top
 * rectangle is applied again to the render system whenever the stack changes.
 */
package com.pelbebex.queui.utils;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_310;
import net.minecraft.class_4587;

/**
 * Nested clip rectangles in scaled screen coordinates: each pushed one is cut to the one below it,
 * and drawing is clipped to the top one.
 */
public class ScissorStack {
    private static final Deque<int[]> STACK = new ArrayDeque<>();

    public static void push(class_4587 matrixStack, int x1, int y1, int x2, int y2) {
        int[] area = {x1, y1, x2, y2};
        int[] below = STACK.peek();
        // Below 0,0,100,100 and new 50,50,200,80 give 50,50,100,80; rectangles that do not overlap
        // end up with zero width or height.
        if (below != null) area = new int[]{Math.max(x1, below[0]), Math.max(y1, below[1]), Math.min(x2, below[2]), Math.min(y2, below[3])};
        STACK.push(area);
        apply(area);
    }

    public static void pop() {
        // Popping an empty stack throws NoSuchElementException.
        STACK.pop();
        int[] below = STACK.peek();
        if (below == null) RenderSystem.disableScissor();
        else apply(below);
    }

    /**
     * The scissor works in window pixels from the bottom left corner.
     */
    private static void apply(int[] area) {
        class_310 client = class_310.method_1551();
        double scale = client.method_22683().method_4495();
        int height = client.method_22683().method_4506();
        // Scale 2, height 480 and area 10,20,110,70 give x 20, y 480 − 140 = 340, width 200,
        // height 100.
        RenderSystem.enableScissor((int) (area[0] * scale), height - (int) (area[3] * scale), Math.max(0, (int) ((area[2] - area[0]) * scale)), Math.max(0, (int) ((area[3] - area[1]) * scale)));
    }
}
