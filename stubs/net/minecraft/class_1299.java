package net.minecraft;

import java.util.function.BiFunction;

/**
 * Stand-in for Minecraft's entity type: how to create the entity, and its size.
 */
public class class_1299<T extends class_1297> {
	/**
	 * Each type builds one of a few shared stub classes, not Minecraft's own entity class, so a
	 * cow, sheep or blaze here is a plain mob and a firework rocket or shulker bullet is built by
	 * the same class as an arrow; the sizes match Minecraft's.
	 */
	public static final class_1299<class_1308> field_6085 = register("cow", new class_1299<>(class_1308::new, 0.9F, 1.4F));
	public static final class_1299<class_1308> field_6115 = register("sheep", new class_1299<>(class_1308::new, 0.9F, 1.3F));
	public static final class_1299<class_1308> field_6093 = register("pig", new class_1299<>(class_1308::new, 0.9F, 0.9F));
	public static final class_1299<class_1308> field_6132 = register("chicken", new class_1299<>(class_1308::new, 0.4F, 0.7F));
	public static final class_1299<class_1668> field_6066 = register("fireball", new class_1299<>(class_1668::new, 1.0F, 1.0F));
	public static final class_1299<class_1668> field_6049 = register("small_fireball", new class_1299<>(class_1668::new, 0.3125F, 0.3125F));
	public static final class_1299<class_1668> field_6129 = register("dragon_fireball", new class_1299<>(class_1668::new, 1.0F, 1.0F));
	public static final class_1299<class_1668> field_6130 = register("wither_skull", new class_1299<>(class_1668::new, 0.3125F, 0.3125F));
	public static final class_1299<class_1685> field_6127 = register("trident", new class_1299<>(class_1685::new, 0.5F, 0.5F));
	public static final class_1299<class_1676> field_6100 = register("shulker_bullet", new class_1299<>(class_1676::new, 0.3125F, 0.3125F));
	public static final class_1299<class_1676> field_6122 = register("arrow", new class_1299<>(class_1676::new, 0.5F, 0.5F));
	public static final class_1299<class_1676> field_6133 = register("firework_rocket", new class_1299<>(class_1676::new, 0.25F, 0.25F));
	public static final class_1299<class_1684> field_6068 = register("snowball", new class_1299<>(class_1684::new, 0.25F, 0.25F));
	public static final class_1299<class_1684> field_6082 = register("ender_pearl", new class_1299<>(class_1684::new, 0.25F, 0.25F));
	public static final class_1299<class_1684> field_6045 = register("potion", new class_1299<>(class_1684::new, 0.25F, 0.25F));
	public static final class_1299<class_1510> field_6116 = register("ender_dragon", new class_1299<>(class_1510::new, 16.0F, 8.0F));
	public static final class_1299<class_1511> field_6110 = register("end_crystal", new class_1299<>(class_1511::new, 2.0F, 2.0F));
	public static final class_1299<class_1676> field_6135 = register("spectral_arrow", new class_1299<>(class_1676::new, 0.5F, 0.5F));
	public static final class_1299<class_1684> field_6144 = register("egg", new class_1299<>(class_1684::new, 0.25F, 0.25F));
	public static final class_1299<class_1684> field_6064 = register("experience_bottle", new class_1299<>(class_1684::new, 0.25F, 0.25F));
	public static final class_1299<class_1672> field_6103 = register("eye_of_ender", new class_1299<>(class_1672::new, 0.25F, 0.25F));
	public static final class_1299<class_1308> field_6099 = register("blaze", new class_1299<>(class_1308::new, 0.6F, 1.8F));
	public static final class_1299<class_4836> field_22281 = register("piglin", new class_1299<>(class_4836::new, 0.6F, 1.95F));
	public static final class_1299<class_1690> field_6121 = register("boat", new class_1299<>(class_1690::new, 1.375F, 0.5625F));

	private final BiFunction<class_1299<T>, class_1937, T> factory;
	private final float width;
	final float height;

	public class_1299(BiFunction<class_1299<T>, class_1937, T> factory, float width, float height) {
		this.factory = factory;
		this.width = width;
		this.height = height;
	}

	public boolean method_5896() {
		return true;
	}

	public float method_17685() {
		return width;
	}

	public class_238 method_17683(double x, double y, double z) {
		return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
	}

	/**
	 * How many ticks apart the entity's position is sent to clients: every type's is 3 here.
	 */
	public int method_18388() {
		// Minecraft's interval varies by type, for instance 20 for arrows.
		return 3;
	}

	private static <T extends class_1297> class_1299<T> register(String id, class_1299<T> type) {
		return class_2378.field_11145.register(new class_2960(id), type);
	}

	public T method_5883(class_1937 world) {
		return factory.apply(this, world);
	}
}
