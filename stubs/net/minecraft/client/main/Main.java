package net.minecraft.client.main;

import java.io.File;

import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.class_542;

/**
 * Stand-in for Minecraft's client start: creates the client in ./run, opens the title screen and
 * runs as many frames as the first argument says, 20 a second (200 by default), as the user the second argument names (Player by default), then stops.
 */
public class Main {
	public static void main(String[] args) throws InterruptedException {
		// Unlike Minecraft's Main, arguments are positional and the run ends after a set frame
		// count.
		int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 200;
		class_310 client = new class_310(new class_542(new File("run"), args.length > 1 ? args[1] : "Player"));
		client.method_1507(new class_442());
		for (int i = 0; i < ticks; i++) {
			client.method_1523(true);
			Thread.sleep(50);
		}
		client.close();
		System.exit(0);
	}
}
