package com.mojang.blaze3d.systems;

import net.minecraft.class_4493;

/**
 * Stand-in for Mojang's render system: there is no OpenGL context, so state changes do nothing.
 */
public class RenderSystem {
	/**
	 * Every method here has an empty body and changes nothing, while Mojang's RenderSystem passes
	 * these calls on to OpenGL through its state manager.
	 */
	public static void pushMatrix() {
	}

	public static void popMatrix() {
	}

	public static void translatef(float x, float y, float z) {
	}

	public static void scalef(float x, float y, float z) {
	}

	public static void enableDepthTest() {
	}

	public static void enableBlend() {
	}

	public static void disableBlend() {
	}

	public static void defaultBlendFunc() {
	}

	public static void blendFuncSeparate(class_4493.class_4535 srcFactor, class_4493.class_4534 dstFactor, class_4493.class_4535 srcAlpha, class_4493.class_4534 dstAlpha) {
	}

	public static void enableTexture() {
	}

	public static void disableTexture() {
	}

	public static void enableAlphaTest() {
	}

	public static void disableAlphaTest() {
	}

	public static void shadeModel(int mode) {
	}

	public static void enableScissor(int x, int y, int width, int height) {
	}

	public static void disableScissor() {
	}

	public static void color4f(float red, float green, float blue, float alpha) {
	}

	public static void clear(int mask, boolean getError) {
	}

	public static void matrixMode(int mode) {
	}

	public static void loadIdentity() {
	}

	public static void ortho(double left, double right, double bottom, double top, double zNear, double zFar) {
	}

	public static void lineWidth(float width) {
	}
}
