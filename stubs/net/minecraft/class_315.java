package net.minecraft;

/**
 * Stand-in for Minecraft's game options.
 */
public class class_315 {
	public class_1659 field_1877 = class_1659.field_7538;
	public boolean field_1842 = false;
	public int field_1850 = 0;
	public boolean field_1866 = false;
	public int field_1870 = 12;
	public boolean field_1880 = false;
	public boolean field_1893 = false;
	/**
	 * Minecraft binds attack to a mouse button; bindings here have no input type, only one int
	 * code.
	 */
	public final class_304 field_1886 = new class_304("key.attack", -100, "key.categories.gameplay");
	public final class_304 field_1822 = new class_304("key.inventory", 69, "key.categories.inventory");
	public final class_304 field_1869 = new class_304("key.drop", 81, "key.categories.inventory");
	public final class_304 field_1890 = new class_304("key.chat", 84, "key.categories.multiplayer");
	public final class_304 field_1845 = new class_304("key.command", 47, "key.categories.multiplayer");
	public final class_304 field_1844 = new class_304("key.advancements", 76, "key.categories.misc");
	public final class_304 field_1824 = new class_304("key.togglePerspective", 294, "key.categories.misc");
	public class_1306 field_1829 = class_1306.field_6183;
}
