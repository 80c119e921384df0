package net.minecraft;

/**
 * Stand-in for Minecraft's sound instance: which sound, its category and pitch.
 */
public interface class_1113 {
	class_2960 method_4775();

	class_3419 method_4774();

	float method_4782();

	enum class_1114 {
		field_5478,
		field_5476
	}
}
