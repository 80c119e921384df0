/*
 * Holds an entity's yaw and pitch as packed shorts and converts degrees to and from that form.
 */
package com.pelbebex.client.anticheat.replay.format.timelines;

import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;

/**
 * An entity timeline with a rotation. Angles are written as shorts, 65536 steps a turn, so any
 * angle wraps into -180..180 degrees.
 */
public abstract class RotationTimeLine extends EntityTimeLine {

	protected final short yaw;
	protected final short pitch;

	protected RotationTimeLine(TimeLineType type, WorldTypes world, int entityId, short yaw, short pitch) {
		super(type, world, entityId);
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public static short convertRotation(float degrees) {
		// The double goes to int and then to short, which keeps the low 16 bits: 270 degrees gives
		// 49152, which becomes -16384 and reads back as -90.
		return (short) Math.floor(degrees * 65536.0 / 360.0);
	}

	public static float toDegrees(short rotation) {
		return rotation * 360.0F / 65536.0F;
	}
}
