package net.minecraft;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's entity: its type, the world it is in, its position and rotation. One
 * without a type has a player's size.
 */
public class class_1297 {
	protected static final Logger field_5955 = LogManager.getLogger();
	public class_1937 field_6002;
	public float field_6031;
	public float field_5965;
	class_1299<?> type;
	private double x;
	private double y;
	private double z;
	private static int nextId = 0;
	private final int id = ++nextId;
	private UUID uuid = UUID.randomUUID();
	public float field_5982;
	public boolean field_5988;
	public int field_6012;
	private class_4050 pose = class_4050.field_18076;
	@Nullable private class_1297 vehicle;
	private int air = 300;
	public float field_6004;
	public double field_6014;
	public double field_6036;
	public double field_5969;
	public double field_6038;
	public double field_5971;
	public double field_5989;
	@Nullable private class_2561 customName;
	private boolean customNameVisible;
	private boolean glowing;

	public class_1297() {
	}

	public class_1297(class_1299<?> type, class_1937 world) {
		this.type = type;
		this.field_6002 = world;
	}

	public int method_5628() {
		return id;
	}

	public UUID method_5667() {
		return uuid;
	}

	public void method_5826(UUID uuid) {
		this.uuid = uuid;
	}

	public class_4050 method_18376() {
		return pose;
	}

	public void method_18380(class_4050 pose) {
		this.pose = pose;
	}

	/**
	 * Ages the entity by a tick.
	 */
	public void method_5773() {
		field_5982 = field_6031;
		field_6004 = field_5965;
		field_6014 = field_6038 = x;
		field_6036 = field_5971 = y;
		field_5969 = field_5989 = z;
		field_6012++;
	}

	public void method_5650() {
		field_5988 = true;
	}

	/**
	 * Hurts the entity; one that has no health takes nothing.
	 */
	public boolean method_5643(class_1282 source, float amount) {
		return false;
	}

	/**
	 * Removed because it went to another world.
	 */
	public void method_30076() {
		field_5988 = true;
	}

	public class_243 method_19538() {
		return new class_243(x, y, z);
	}

	public double method_5858(class_1297 other) {
		return method_19538().method_1025(other.method_19538());
	}

	public void method_5784(class_1313 type, class_243 movement) {
		// Shifts by the whole vector with no collision; Minecraft's clips the movement against
		// blocks and entities first.
		method_5814(x + movement.field_1352, y + movement.field_1351, z + movement.field_1350);
	}

	/**
	 * No client steers an entity here.
	 */
	public boolean method_5787() {
		return false;
	}

	/**
	 * Nothing is heard: no sound device is used.
	 */
	public void method_5783(class_3414 sound, float volume, float pitch) {
	}

	public boolean method_5701() {
		// Always false here, where Minecraft's reads the entity's silent flag.
		return false;
	}

	/**
	 * The stacks in its hands: an entity holds none.
	 */
	public Iterable<class_1799> method_5877() {
		return List.of();
	}

	@Nullable
	public class_1297 method_5854() {
		return vehicle;
	}

	public boolean method_5873(class_1297 entity, boolean force) {
		// Refuses while already riding and never joins the vehicle's passengers; Minecraft's ends
		// the current ride first and adds itself as a passenger.
		if (entity == this || vehicle != null) return false;
		vehicle = entity;
		return true;
	}

	public void method_5848() {
		vehicle = null;
	}

	public int method_5669() {
		return air;
	}

	public int method_5748() {
		return 300;
	}

	/**
	 * The stand-in's worlds hold no fluids.
	 */
	public boolean method_5777(class_3494<?> tag) {
		return false;
	}

	public class_1299<?> method_5864() {
		return type;
	}

	@Nullable
	public MinecraftServer method_5682() {
		return field_6002.method_8503();
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public void method_5814(double x, double y, double z) {
		method_23327(x, y, z);
	}

	public void method_23327(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * The client was told where the entity is. The client's entity is the server's own here, so it
	 * is there already.
	 */
	public void method_5759(double x, double y, double z, float yaw, float pitch, int steps, boolean interpolate) {
	}

	public void method_5808(double x, double y, double z, float yaw, float pitch) {
		// Takes yaw and pitch as given; Minecraft's clamps pitch to -90..90 and resets the
		// previous position and rotation too.
		method_23327(x, y, z);
		this.field_6031 = yaw;
		this.field_5965 = pitch;
	}

	public class_2338 method_24515() {
		return new class_2338(x, y, z);
	}

	public class_238 method_5829() {
		return type != null ? type.method_17683(x, y, z) : new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
	}

	public double method_5649(double x, double y, double z) {
		return method_19538().method_1025(new class_243(x, y, z));
	}

	public float method_5751() {
		return (type != null ? type.height : 1.8F) * 0.85F;
	}

	public double method_23323(double heightScale) {
		return y + (type != null ? type.height : 1.8F) * heightScale;
	}

	public class_3419 method_5634() {
		return class_3419.field_15254;
	}

	/**
	 * A plain entity shows no hurt animation.
	 */
	public void method_5879() {
	}

	/**
	 * A plain entity has no parts.
	 */
	@Nullable
	public class_1297[] method_5690() {
		return null;
	}

	public void method_5665(@Nullable class_2561 name) {
		customName = name;
	}

	public void method_5880(boolean visible) {
		customNameVisible = visible;
	}

	protected void method_5712(class_2338 pos, class_2680 state) {
		class_2498 group = state.method_26231();
		method_5783(group.method_10594(), group.method_10597() * 0.15F, group.method_10599());
	}

	/**
	 * Where the entity is and where it looks.
	 */
	public class_2487 method_5647(class_2487 tag) {
		// Only position and rotation are written; Minecraft's also writes motion, UUID, air, fire
		// and more.
		class_2499 pos = new class_2499();
		for (double value : new double[]{x, y, z}) pos.add(class_2489.method_23241(value));
		tag.method_10566("Pos", pos);
		class_2499 rotation = new class_2499();
		rotation.add(class_2494.method_23244(field_6031));
		rotation.add(class_2494.method_23244(field_5965));
		tag.method_10566("Rotation", rotation);
		return tag;
	}

	/**
	 * Where its eyes are.
	 */
	public class_243 method_5836(float tickDelta) {
		// tickDelta is ignored here; Minecraft's blends previous and current values by it.
		return new class_243(x, y + method_5751(), z);
	}

	/**
	 * The unit vector it looks along.
	 */
	public class_243 method_5828(float tickDelta) {
		double yaw = Math.toRadians(field_6031);
		double pitch = Math.toRadians(field_5965);
		return new class_243(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public void method_5834(boolean glowing) {
		this.glowing = glowing;
	}

	public boolean method_5851() {
		return glowing;
	}

	@Nullable
	public class_2561 method_5797() {
		return customName;
	}

	public boolean method_5807() {
		return customNameVisible;
	}

	/**
	 * Its custom name, else the id of its type.
	 */
	public class_2561 method_5477() {
		// Minecraft's falls back to the type's translated name, not its id as plain text.
		return customName != null ? customName : new class_2585(type == null ? "entity" : class_2378.field_11145.method_10221(type).toString());
	}
}
