package net.minecraft;

/**
 * Stand-in for Minecraft's camera: at the eyes of its entity, looking its way, or 4 blocks behind
 * (in front of) it in third person.
 */
public class class_4184 {
	private class_243 pos = class_243.field_1353;
	private float yaw;
	private float pitch;
	private class_1297 focusedEntity;

	public void method_19321(class_1937 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
		this.focusedEntity = focusedEntity;
		this.yaw = focusedEntity.field_6031 + (inverseView ? 180.0F : 0.0F);
		this.pitch = inverseView ? -focusedEntity.field_5965 : focusedEntity.field_5965;
		this.pos = focusedEntity.method_19538().method_1031(0.0, focusedEntity.method_5751(), 0.0);
		// tickDelta and the world are ignored: there is no smoothing between ticks, and the
		// third-person camera stays 4 blocks out even through blocks, where Minecraft pulls it
		// closer.
		if (thirdPerson) method_19324(-4.0, 0.0, 0.0);
	}

	/**
	 * Moves the camera along where it looks.
	 */
	protected void method_19324(double forward, double up, double right) {
		double yawRadians = Math.toRadians(yaw);
		double pitchRadians = Math.toRadians(pitch);
		double x = -Math.sin(yawRadians) * Math.cos(pitchRadians);
		double y = -Math.sin(pitchRadians);
		double z = Math.cos(yawRadians) * Math.cos(pitchRadians);
		pos = pos.method_1031(x * forward, y * forward + up, z * forward);
	}

	public class_2338 method_19328() {
		return new class_2338(pos);
	}

	public class_243 method_19326() {
		return pos;
	}

	public float method_19330() {
		return yaw;
	}

	public float method_19329() {
		return pitch;
	}

	public class_1297 method_19331() {
		return focusedEntity;
	}
}
