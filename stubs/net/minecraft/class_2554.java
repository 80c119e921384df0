package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Minecraft's base text: its own string, then its siblings'; formatting is kept, not
 * drawn.
 */
public abstract class class_2554 implements class_5250 {
	private final List<class_2561> siblings = new ArrayList<>();
	private final Set<class_124> formattings = EnumSet.noneOf(class_124.class);
	private class_2583 style = class_2583.field_24360;

	protected abstract String asString();

	@Override
	public String getString() {
		StringBuilder builder = new StringBuilder(asString());
		for (class_2561 sibling : siblings) builder.append(sibling.getString());
		return builder.toString();
	}

	@Override
	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	/**
	 * Formattings go to their own set and the style is left as it was; Minecraft merges them into
	 * the style.
	 */
	@Override
	public class_5250 method_27695(class_124... formattings) {
		this.formattings.addAll(List.of(formattings));
		return this;
	}

	@Override
	public class_5250 method_27694(java.util.function.UnaryOperator<class_2583> styleUpdater) {
		style = styleUpdater.apply(style);
		return this;
	}

	public Set<class_124> getFormattings() {
		return formattings;
	}

	@Override
	public String toString() {
		return getString();
	}
}
