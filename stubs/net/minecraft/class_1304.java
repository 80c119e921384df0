package net.minecraft;

/**
 * Stand-in for Minecraft's equipment slots: the two hands, then the armor from the feet up.
 */
public enum class_1304 {
	field_6173(0),
	field_6171(1),
	field_6166(0),
	field_6172(1),
	field_6174(2),
	field_6169(3);

	private final int entitySlotId;

	class_1304(int entitySlotId) {
		this.entitySlotId = entitySlotId;
	}

	public int method_5927() {
		return entitySlotId;
	}
}
