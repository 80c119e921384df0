package com.redlimerl.speedrunigt.option;

import net.minecraft.class_2960;

/**
 * Stand-in for SpeedRunIGT's option key: an identifier, a default value, and its text form.
 */
public abstract class OptionArgument<T> {
	private final class_2960 key;
	private final T defaultValue;

	public OptionArgument(class_2960 key, T defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public class_2960 getKey() {
		return key;
	}

	public T getDefaultValue() {
		return defaultValue;
	}

	public abstract T valueFromString(String string);

	public abstract String valueToString(T value);
}
