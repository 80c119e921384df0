package net.minecraft;

/**
 * Stand-in for Minecraft's client resource pack provider; no server pack is ever loaded here.
 */
public class class_1066 {
	public void method_4642() {
	}
}
