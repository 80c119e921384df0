package net.minecraft;

/**
 * Stand-in for Minecraft's toast: a notification in the corner that draws itself for the toast
 * manager, given the time in milliseconds since it was first shown, and says whether it still shows.
 */
public interface class_368 {
	class_369 method_1986(class_4587 matrices, class_374 manager, long startTime);

	/**
	 * No sound is tied to showing or hiding, unlike Minecraft's, which plays one.
	 */
	enum class_369 {
		field_2210,
		field_2209
	}
}
