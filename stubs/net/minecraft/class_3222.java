package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.util.OptionalInt;
import java.util.Random;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's server player.
 */
public class class_3222 extends class_1657 {
	private final class_2985 advancementTracker = new class_2985();
	public final MinecraftServer field_13995;
	public final class_3225 field_13974;
	public final class_3244 field_13987 = new class_3244(this);
	private int screenHandlerSyncId;

	public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
		super(world, world.spawnPos, profile);
		this.field_13995 = server;
		this.field_13974 = new class_3225(world, this);
		method_14245(world);
	}

	public class_2985 method_14236() {
		return advancementTracker;
	}

	public class_3218 method_14220() {
		return (class_3218) field_6002;
	}

	/**
	 * The chunks around the player load as it moves.
	 */
	public void method_5773() {
		super.method_5773();
		class_3218 world = method_14220();
		world.method_14178().method_14096(this);
		// Minecraft instead shows the credits on leaving the end and respawns the player after
		// them; here the player is moved to the overworld at once.
		if (world.method_27983() == class_1937.field_25181 && world.method_8320(method_24515()).method_27852(class_2246.field_10027)) leaveTheEnd();
	}

	/**
	 * Through the end's exit portal, open once the dragon is dead, the player comes back at the
	 * overworld's spawn: the game is won, and the run's timer completes, as the timer mod has it.
	 */
	private void leaveTheEnd() {
		class_3218 overworld = field_13995.method_3847(class_1937.field_25179);
		method_14251(overworld, overworld.spawnPos.method_10263() + 0.5, overworld.spawnPos.method_10264(), overworld.spawnPos.method_10260() + 0.5, field_6031, field_5965);
		InGameTimer.getInstance().complete();
	}

	public void method_14226() {
	}

	/**
	 * Opens the factory's screen: its handler becomes the current one, and the client is told.
	 */
	public OptionalInt method_17355(@Nullable class_3908 factory) {
		if (factory == null) return OptionalInt.empty();
		screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
		class_1703 handler = factory.method_17357(screenHandlerSyncId, field_7514, this);
		field_13987.method_14364(new class_3944(handler.field_7763, handler.field_17493));
		field_7512 = handler;
		return OptionalInt.of(screenHandlerSyncId);
	}

	@Override
	protected void method_6020(class_1293 effect) {
		super.method_6020(effect);
	}

	@Override
	protected void method_6009(class_1293 effect, boolean reapplyEffect) {
		super.method_6009(effect, reapplyEffect);
	}

	@Override
	protected void method_6129(class_1293 effect) {
		super.method_6129(effect);
	}

	@Override
	public boolean method_5873(class_1297 entity, boolean force) {
		return super.method_5873(entity, force);
	}

	/**
	 * Gets off the vehicle, and the client is moved to where the player now is.
	 */
	@Override
	public void method_5848() {
		class_1297 vehicle = method_5854();
		super.method_5848();
		if (vehicle != null) field_13987.method_14363(method_23317(), method_23318(), method_23321(), field_6031, field_5965);
	}

	@Override
	public void method_6078(class_1282 source) {
		super.method_6078(source);
	}

	/**
	 * Moves the player to a free spot around the world's spawn, within the server's spawn radius,
	 * trying the spots from a random one on.
	 */
	protected void method_14245(class_3218 world) {
		class_2338 spawn = world.spawnPos;
		int radius = Math.max(0, field_13995.method_3829(world));
		int side = radius * 2 + 1;
		int spots = side * side;
		int first = new Random().nextInt(spots);
		for (int i = 0; i < spots; i++) {
			int spot = (first + i) % spots;
			method_5808(spawn.method_10263() + spot % side - radius + 0.5, spawn.method_10264(), spawn.method_10260() + spot / side - radius + 0.5, 0.0F, 0.0F);
			if (world.method_17892(this)) break;
		}
	}

	/**
	 * Moves the player into another world: onto the end's platform, or through a nether portal to
	 * the matching place, where a portal is made for the way back.
	 */
	public class_1297 method_5731(class_3218 destination) {
		class_3218 origin = method_14220();
		double scale = (origin.method_27983() == class_1937.field_25180 ? 8.0 : 1.0) / (destination.method_27983() == class_1937.field_25180 ? 8.0 : 1.0);
		origin.entities.remove(this);
		field_6002 = destination;
		field_13974.field_14007 = destination;
		if (destination.method_27983() == class_1937.field_25181) {
			// The player arrives at height 64 here, where Minecraft places players on the obsidian
			// platform it builds at 100, 50, 0.
			method_5808(100.5, 64.0, 0.5, field_6031, field_5965);
			destination.method_18770(this);
			return this;
		}
		method_23327(method_23317() * scale, method_23318(), method_23321() * scale);
		if (scale != 1.0) destination.portalForcer.method_8654(this);
		destination.method_18770(this);
		return this;
	}

	/**
	 * Moves the player into that world, at that place.
	 */
	public void method_14251(class_3218 destination, double x, double y, double z, float yaw, float pitch) {
		method_14220().entities.remove(this);
		field_6002 = destination;
		field_13974.field_14007 = destination;
		method_5808(x, y, z, yaw, pitch);
		destination.method_18770(this);
	}

	public void method_7336(class_1934 gameMode) {
		field_13974.gameMode = gameMode;
	}

	public class_1934 getGameMode() {
		return field_13974.method_14257();
	}

	@Override
	public boolean method_7337() {
		return field_13974.method_14257() == class_1934.field_9220;
	}

	/**
	 * Takes on a saved player: its world, place, inventory, health, food and game mode.
	 */
	public void method_5651(class_2487 tag) {
		for (class_3218 world : field_13995.method_3738()) {
			if (world.method_27983().method_29177().toString().equals(tag.method_10558("Dimension")) && world != field_6002) method_5731(world);
		}
		class_2499 pos = tag.method_10580("Pos");
		class_2499 rotation = tag.method_10580("Rotation");
		method_5808(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), (float) rotation.getDouble(0), (float) rotation.getDouble(1));
		field_7514.method_7397(tag.method_10580("Inventory"));
		field_7514.field_7545 = tag.method_10550("SelectedItemSlot");
		method_6033(tag.method_10583("Health"));
		method_7344().method_7580(tag.method_10550("foodLevel"));
		method_7336(class_1934.method_8384(tag.method_10550("playerGameType")));
	}
}
