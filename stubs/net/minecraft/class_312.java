package net.minecraft;

/**
 * Stand-in for Minecraft's mouse handler: the cursor's place in the window, and button presses and
 * releases, moves with a button held and scrolling of the window, which go to the open screen at
 * that place as clicks, releases, drags and scrolls; with none open, a press is one of the key
 * bindings on that button.
 */
public class class_312 {
	private final class_310 field_1779;
	private double x;
	private double y;
	private int activeButton = -1;

	public class_312(class_310 client) {
		this.field_1779 = client;
	}

	/**
	 * Moves the cursor, in window pixels; with a button held, that drags on the open screen.
	 */
	public void method_1600(long window, double x, double y) {
		if (window != field_1779.method_22683().method_4490()) return;
		double scale = field_1779.method_22683().method_4495();
		double deltaX = (x - this.x) / scale;
		double deltaY = (y - this.y) / scale;
		this.x = x;
		this.y = y;
		if (activeButton != -1 && field_1779.field_1755 != null) field_1779.field_1755.method_25403(scaledX(), scaledY(), activeButton, deltaX, deltaY);
	}

	public double method_1603() {
		return x;
	}

	public double method_1604() {
		return y;
	}

	double scaledX() {
		return x / field_1779.method_22683().method_4495();
	}

	double scaledY() {
		return y / field_1779.method_22683().method_4495();
	}

	public void method_1601(long window, int button, int action, int mods) {
		if (window != field_1779.method_22683().method_4490()) return;
		if (action == 1) activeButton = button;
		else if (button == activeButton) activeButton = -1;
		if (field_1779.field_1755 == null) {
			// A button counts for the key bindings on its code, the button less 100.
			if (action == 1) class_304.method_1420(button - 100);
			return;
		}
		if (action == 1) field_1779.field_1755.method_25402(scaledX(), scaledY(), button);
		else field_1779.field_1755.method_25406(scaledX(), scaledY(), button);
	}

	/**
	 * Passes the vertical amount to the screen unscaled; the game's handler first multiplies it by
	 * the scroll sensitivity option.
	 */
	public void method_1598(long window, double horizontal, double vertical) {
		if (window != field_1779.method_22683().method_4490()) return;
		if (field_1779.field_1755 != null) field_1779.field_1755.method_25401(scaledX(), scaledY(), vertical);
	}
}
