package net.minecraft;

/**
 * Stand-in for Minecraft's window: a headless window of the default size at GUI scale 2.
 */
public class class_1041 {
	public long method_4490() {
		return 0L;
	}

	/**
	 * Every size and scale is a fixed number here and never changes.
	 */
	public int method_4486() {
		return 427;
	}

	public int method_4502() {
		return 240;
	}

	public String title = "";

	public void method_24286(String title) {
		this.title = title;
	}

	public double method_4495() {
		return 2.0;
	}

	public int method_4480() {
		return 854;
	}

	public int method_4507() {
		return 480;
	}

	public int method_4489() {
		return 854;
	}

	public int method_4506() {
		return 480;
	}
}
