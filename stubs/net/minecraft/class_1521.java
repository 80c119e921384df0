package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's dragon phase: ticked on the server or the client, with a target.
 */
public interface class_1521 {
	void method_6855();

	void method_6853();

	class_1527<? extends class_1521> method_6849();

	@Nullable
	class_243 method_6851();

	default boolean method_6848() {
		return false;
	}
}
