package net.minecraft;

/**
 * Stand-in for Minecraft's hunger manager: a full food level.
 */
public class class_1702 {
	private int foodLevel = 20;

	public int method_7586() {
		return foodLevel;
	}

	public void method_7580(int foodLevel) {
		this.foodLevel = foodLevel;
	}
}
