package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's path: its nodes in order.
 */
public class class_11 {
	private final List<class_9> nodes;

	public class_11(List<class_9> nodes) {
		this.nodes = nodes;
	}

	public int method_38() {
		return nodes.size();
	}

	public class_9 method_40(int index) {
		return nodes.get(index);
	}
}
