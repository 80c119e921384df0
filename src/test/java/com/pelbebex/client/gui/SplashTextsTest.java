/*
 * Opens a class_442 on a fresh class_310 and runs one method_1523 pass. It then reads the private
 * static SPLASHES array of SplashTexts by reflection and checks that at least one string recorded
 * in field_1772.drawn is one of those lines.
 */
package com.pelbebex.client.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class SplashTextsTest {
	@Test
	void titleScreenShowsOneOfTheModsSplashLines() throws Exception {
		class_310 client = new class_310(new class_542(new File("run"), "Alex"));
		client.method_1507(new class_442());
		client.method_1523(false);
		Field splashes = SplashTexts.class.getDeclaredField("SPLASHES");
		splashes.setAccessible(true);
		List<String> lines = List.of((String[]) splashes.get(null));
		assertTrue(client.field_1772.drawn.stream().anyMatch(lines::contains), client.field_1772.drawn.toString());
	}
}
