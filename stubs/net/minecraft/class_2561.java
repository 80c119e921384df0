package net.minecraft;

/**
 * Stand-in for Minecraft's text component.
 */
public interface class_2561 extends class_5348 {

	static class_2561 method_30163(String string) {
		// Null gives a text whose getString throws; Minecraft gives the empty literal.
		return new class_2585(string);
	}
}
