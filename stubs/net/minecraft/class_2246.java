package net.minecraft;

/**
 * Stand-in for Minecraft's blocks: the ones the mod and the stand-in world name.
 */
public class class_2246 {
	public static final class_2248 field_10124 = new class_2248(0.0F);
	public static final class_2248 field_10340 = new class_2248(1.5F);
	public static final class_2248 field_10316 = new class_2423();
	public static final class_2248 field_10027 = new class_2248(-1.0F);
	public static final class_2248 field_10613 = new class_2248(-1.0F);
	public static final class_2248 field_10398 = new class_2333();
	public static final class_2248 field_10540 = new class_2248(50.0F);
	public static final class_2248 field_10445 = new class_2248(2.0F);
	public static final class_2248 field_22091 = new class_2248(1.25F);
	public static final class_2248 field_23152 = new class_4969();
	public static final class_2248 field_10362 = new class_2248(0.6F);
	public static final class_2248 field_10219 = new class_2248(0.6F);
	public static final class_2248 field_10194 = new class_2248(0.65F);
	public static final class_2248 field_10566 = new class_2248(0.5F);
	public static final class_2248 field_10253 = new class_2248(0.5F);
	public static final class_2248 field_10261 = new class_2248(1.0F);
	public static final class_2248 field_10147 = new class_2248(1.0F);
	public static final class_2248 field_10205 = new class_2248(3.0F);
	public static final class_2248 field_10034 = new class_2248(2.5F) {
		@Override
		class_2586 createBlockEntity(class_2338 pos) {
			return new class_2595(pos);
		}
	};
	public static final class_2248 field_10380 = new class_2248(2.5F) {
		@Override
		class_2586 createBlockEntity(class_2338 pos) {
			return new class_2595(pos);
		}
	};
	public static final class_2248 field_10260 = new class_2248(5.0F) {
		@Override
		class_2586 createBlockEntity(class_2338 pos) {
			return new class_2636(pos);
		}
	};
}
