package net.minecraft;

/**
 * Stand-in for Minecraft's mutable text: appends siblings and formatting.
 */
public interface class_5250 extends class_2561 {
	class_5250 method_10852(class_2561 text);

	class_5250 method_27695(class_124... formattings);

	class_5250 method_27694(java.util.function.UnaryOperator<class_2583> styleUpdater);

	default class_5250 method_27693(String string) {
		return method_10852(new class_2585(string));
	}

	default class_5250 method_27692(class_124 formatting) {
		return method_27695(formatting);
	}
}
