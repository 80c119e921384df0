package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's game client: headless. A frame runs the queued tasks, then a tick of the
 * screen and the integrated server; nothing is drawn.
 */
public class class_310 extends class_4093<Runnable> {
	private static class_310 instance;

	public final File field_1697;
	@Nullable public class_437 field_1755;
	@Nullable public class_746 field_1724;
	@Nullable public class_638 field_1687;
	public final class_315 field_1690 = new class_315();
	public final class_329 field_1705 = new class_329();
	public final class_327 field_1772 = new class_327();
	private final class_320 session;
	private final class_374 toastManager = new class_374();
	private final class_1144 soundManager = new class_1144();
	private final Queue<Runnable> field_17404 = new ConcurrentLinkedQueue<>();
	private final class_1041 window = new class_1041();
	@Nullable private class_1132 server;

	public class_310(class_542 args) {
		super("Client");
		instance = this;
		this.field_1697 = args.runDirectory;
		this.session = new class_320(args.username);
		field_1697.mkdirs();
		FabricLoaderImpl.INSTANCE.invokeEntrypoints("client", ClientModInitializer.class, field_1697.toPath(), ClientModInitializer::onInitializeClient);
	}

	public static class_310 method_1551() {
		return instance;
	}

	public void method_1507(@Nullable class_437 screen) {
		this.field_1755 = screen;
		if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
	}

	public void method_1523(boolean tick) {
		Runnable renderTask;
		while ((renderTask = field_17404.poll()) != null) renderTask.run();
		while (method_16075()) {
		}
		if (tick) method_1574();
		if (field_1755 != null) field_1755.method_25394(new class_4587(), 0, 0, 0.0F);
	}

	public void method_1574() {
		if (field_1755 != null) field_1755.method_25393();
		if (server != null) {
			server.method_16208();
			server.method_3748(server::method_3866);
		}
	}

	public class_320 method_1548() {
		return session;
	}

	public class_374 method_1566() {
		return toastManager;
	}

	public class_1144 method_1483() {
		return soundManager;
	}

	public class_1041 method_22683() {
		return window;
	}

	/**
	 * Paused while a pausing screen is open over the integrated server's game.
	 */
	public boolean method_1493() {
		return server != null && field_1755 != null && field_1755.method_25421();
	}

	@Nullable
	public class_1132 method_1576() {
		return server;
	}

	/**
	 * Starts the integrated server and ticks it from now on.
	 */
	public class_1132 startIntegratedServer() {
		server = new class_1132(this);
		server.method_29741();
		return server;
	}

	/**
	 * Starts the integrated server on a level with these properties and ticks it from now on.
	 */
	public class_1132 startIntegratedServer(class_5219 saveProperties) {
		server = new class_1132(this, saveProperties);
		server.method_29741();
		return server;
	}

	public void method_1592() {
		if (server != null) server.method_3782();
		server = null;
	}
}
