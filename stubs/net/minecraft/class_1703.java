package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's screen handler: what an open screen shows, as slots, with its type
 * (none for the player's own inventory) and sync id.
 */
public class class_1703 {
	public final List<class_1735> field_7761 = new ArrayList<>();
	@Nullable final class_3917<?> field_17493;
	public final int field_7763;

	protected class_1703(@Nullable class_3917<?> type, int syncId) {
		this.field_17493 = type;
		this.field_7763 = syncId;
	}

	protected class_1735 method_7621(class_1735 slot) {
		// No slot id or tracked stack is set, unlike Minecraft.
		field_7761.add(slot);
		return slot;
	}
}
