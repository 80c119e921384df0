package net.minecraft;

/**
 * Stand-in for Minecraft's items: the ones the mod names.
 */
public class class_1802 {
	/**
	 * Every item made without a count stacks to 64 here; in Minecraft the bed, hoe, chestplate,
	 * bow, trident, potions, lava and water buckets and flint and steel stack to 1, and the
	 * bucket, snowball, egg and ender pearl to 16.
	 */
	public static final class_1792 field_8162 = register("air", new class_1792());
	public static final class_1792 field_22020 = register("netherite_ingot", new class_1792());
	public static final class_1792 field_22027 = register("netherite_chestplate", new class_1738(class_1740.field_21977));
	public static final class_1792 field_8367 = register("enchanted_golden_apple", new class_1792());
	public static final class_1792 field_8609 = register("wooden_hoe", new class_1792());
	public static final class_1792 field_19044 = register("white_wool", new class_1792());
	public static final class_1792 field_8258 = register("white_bed", new class_1792());
	public static final class_1792 field_8118 = register("oak_planks", new class_1792());
	public static final class_1792 field_8583 = register("oak_log", new class_1792());
	public static final class_1792 field_8542 = register("bedrock", new class_1792());
	public static final class_1792 field_8827 = register("end_portal_frame", new class_1792());
	public static final class_1792 field_8077 = register("barrier", new class_1792());
	public static final class_1792 field_8849 = register("spawner", new class_1792());
	public static final class_1792 field_8866 = register("command_block", new class_1792());
	public static final class_1792 field_8799 = register("repeating_command_block", new class_1792());
	public static final class_1792 field_8468 = register("chain_command_block", new class_1792());
	public static final class_1792 field_8220 = register("command_block_minecart", new class_1792(1));
	public static final class_1792 field_8238 = register("structure_block", new class_1792());
	public static final class_1792 field_8615 = register("structure_void", new class_1792());
	public static final class_1792 field_16538 = register("jigsaw", new class_1792());
	public static final class_1792 field_8688 = register("debug_stick", new class_1792(1));
	public static final class_1792 field_8361 = register("knowledge_book", new class_1792(1));
	public static final class_1792 field_8060 = register("petrified_oak_slab", new class_1792());
	public static final class_1792 field_8365 = register("farmland", new class_1792());
	public static final class_1792 field_8519 = register("grass_path", new class_1792());
	public static final class_1792 field_8575 = register("player_head", new class_1792());
	public static final class_1792 field_8225 = register("infested_stone", new class_1792());
	public static final class_1792 field_8401 = register("infested_cobblestone", new class_1792());
	public static final class_1792 field_8541 = register("infested_stone_bricks", new class_1792());
	public static final class_1792 field_8596 = register("infested_mossy_stone_bricks", new class_1792());
	public static final class_1792 field_8292 = register("infested_cracked_stone_bricks", new class_1792());
	public static final class_1792 field_8148 = register("infested_chiseled_stone_bricks", new class_1792());
	public static final class_1792 field_8399 = register("crossbow", new class_1764());
	public static final class_1792 field_8102 = register("bow", new class_1792());
	public static final class_1792 field_8150 = register("lingering_potion", new class_1792());
	public static final class_1792 field_8187 = register("lava_bucket", new class_1792());
	public static final class_1792 field_8287 = register("experience_bottle", new class_1792());
	/**
	 * A plain item here, where Minecraft registers the eye-of-ender item type.
	 */
	public static final class_1792 field_8378 = register("ender_eye", new class_1792());
	public static final class_1792 field_8436 = register("splash_potion", new class_1792());
	public static final class_1792 field_8543 = register("snowball", new class_1792());
	public static final class_1792 field_8547 = register("trident", new class_1792());
	public static final class_1792 field_8550 = register("bucket", new class_1792());
	public static final class_1792 field_8634 = register("ender_pearl", new class_1792());
	public static final class_1792 field_8705 = register("water_bucket", new class_1792());
	public static final class_1792 field_8803 = register("egg", new class_1792());
	public static final class_1792 field_8814 = register("fire_charge", new class_1792());
	public static final class_1792 field_8884 = register("flint_and_steel", new class_1792());
	public static final class_1792 field_8281 = register("obsidian", new class_1792());
	public static final class_1792 field_23141 = register("respawn_anchor", new class_1792());
	public static final class_1792 field_8301 = register("end_crystal", new class_1792());
	public static final class_1792 field_8371 = register("iron_sword", new class_1792(1));
	public static final class_1792 field_8107 = register("arrow", new class_1792());
	public static final class_1792 field_8106 = register("chest", new class_1792());
	public static final class_1792 field_8465 = register("crafting_table", new class_1792());
	public static final class_1792 field_8732 = register("furnace", new class_1792());
	public static final class_1792 field_8574 = register("potion", new class_1792(1));
	public static final class_1792 field_8695 = register("gold_ingot", new class_1792());

	private static class_1792 register(String path, class_1792 item) {
		return class_2378.field_11142.register(new class_2960("minecraft", path), item);
	}
}
