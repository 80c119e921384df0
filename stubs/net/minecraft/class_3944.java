package net.minecraft;

/**
 * Stand-in for Minecraft's open-screen packet: the handler's sync id and type.
 */
public class class_3944 implements class_2596<Object> {
	public final int syncId;
	public final class_3917<?> type;

	/**
	 * Carries no title, unlike Minecraft's packet.
	 */
	public class_3944(int syncId, class_3917<?> type) {
		this.syncId = syncId;
		this.type = type;
	}
}
