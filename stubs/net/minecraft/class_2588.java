package net.minecraft;

/**
 * Stand-in for Minecraft's translatable text: translated through the loaded language files.
 */
public class class_2588 extends class_2554 {
	private final String key;
	private final Object[] args;

	public class_2588(String key, Object... args) {
		this.key = key;
		this.args = args;
	}

	public String method_11022() {
		return key;
	}

	@Override
	protected String asString() {
		Object[] strings = new Object[args.length];
		for (int i = 0; i < args.length; i++) strings[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
		return class_1074.method_4662(key, strings);
	}
}
