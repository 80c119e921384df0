package net.minecraft;

import java.util.HashMap;
import java.util.Random;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's living entity: health and absorption, status effects, the item it is
 * using (for 32 ticks) and its death. Each tick it moves; once dead its death plays.
 */
public class class_1309 extends class_1297 {
	private float health = 20.0F;
	private float absorption;
	private final Map<class_1291, class_1293> effects = new HashMap<>();
	@Nullable private class_1268 activeHand;
	private int itemUseTimeLeft;
	public int field_6210;
	public double field_6224;
	public double field_6245;
	public double field_6263;
	public float field_6241;
	public float field_6259;
	public float field_6251;
	@Nullable private class_2338 sleepingPosition;
	private final Random random = new Random();

	protected class_1309() {
	}

	protected class_1309(class_1299<?> type, class_1937 world) {
		super(type, world);
	}

	public float method_6032() {
		return health;
	}

	public void method_6033(float health) {
		// Not clamped, unlike Minecraft's, which keeps health between 0 and the maximum.
		this.health = health;
	}

	public float method_6067() {
		return absorption;
	}

	public boolean method_29504() {
		return health <= 0.0F;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (method_29504()) method_6108();
		method_6007();
	}

	protected void method_6108() {
	}

	/**
	 * Moves the entity a tick on: an item in use is used up after its time.
	 */
	public void method_6007() {
		if (activeHand != null && --itemUseTimeLeft <= 0) method_6040();
	}

	public boolean method_5643(class_1282 source, float amount) {
		// Takes the whole amount off health; Minecraft's applies armor, resistance, absorption and
		// the hurt cooldown first.
		if (method_29504()) return false;
		method_6033(health - amount);
		if (method_29504()) method_6078(source);
		return true;
	}

	public void method_6078(class_1282 source) {
	}

	public void method_6019(class_1268 hand) {
		activeHand = hand;
		// Always 32 ticks, where Minecraft's takes the held item's use time.
		itemUseTimeLeft = 32;
	}

	/**
	 * The item in use was used up.
	 */
	protected void method_6040() {
		activeHand = null;
	}

	public boolean method_6115() {
		return activeHand != null;
	}

	public class_1268 method_6058() {
		return activeHand == null ? class_1268.field_5808 : activeHand;
	}

	public int method_6048() {
		return activeHand == null ? 0 : 32 - itemUseTimeLeft;
	}

	/**
	 * Adds the effect, or raises the one of its kind that is already there.
	 */
	public boolean method_6092(class_1293 effect) {
		class_1293 existing = effects.get(effect.method_5579());
		if (existing == null) {
			effects.put(effect.method_5579(), effect);
			method_6020(effect);
			return true;
		}
		if (!existing.method_5590(effect)) return false;
		method_6009(existing, true);
		return true;
	}

	public boolean method_6016(class_1291 type) {
		class_1293 removed = effects.remove(type);
		if (removed == null) return false;
		method_6129(removed);
		return true;
	}

	protected void method_6020(class_1293 effect) {
	}

	protected void method_6009(class_1293 effect, boolean reapplyEffect) {
	}

	protected void method_6129(class_1293 effect) {
	}

	public float method_6063() {
		return 20.0F;
	}

	public Random method_6051() {
		return random;
	}

	public void method_6021() {
		activeHand = null;
		itemUseTimeLeft = 0;
	}

	public void method_18402(class_2338 pos) {
		sleepingPosition = pos;
	}

	public void method_18400() {
		sleepingPosition = null;
	}
}
