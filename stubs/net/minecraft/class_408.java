package net.minecraft;

/**
 * Stand-in for Minecraft's chat screen.
 */
public class class_408 extends class_437 {
	public class_408(String originalChatText) {
		// The initial text is ignored; Minecraft's chat screen puts it in the input field.
		super(class_2561.method_30163("Chat"));
	}
}
