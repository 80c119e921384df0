package net.minecraft;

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

	public void method_5808(double x, double y, double z, float yaw, float pitch) {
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
}
