package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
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
	/**
	 * Starts from defaults each run; nothing is read from an options file as in the game's client.
	 */
	public final class_315 field_1690 = new class_315();
	public final class_329 field_1705 = new class_329();
	public final class_327 field_1772 = new class_327();
	private final class_320 session;
	private final class_374 toastManager = new class_374(this);
	private final class_1144 soundManager = new class_1144();
	private final Queue<Runnable> field_17404 = new ConcurrentLinkedQueue<>();
	private final class_1041 window = new class_1041();
	@Nullable private class_1132 server;
	public boolean field_1759;
	@Nullable public class_4071 field_18175;
	@Nullable public class_636 field_1761;
	@Nullable private class_642 field_1699;
	private final class_1066 field_1722 = new class_1066();
	private final class_3799 field_16762 = new class_3799();
	private final class_1060 textureManager = new class_1060();
	private final class_918 itemRenderer = new class_918();
	public final class_309 field_1774 = new class_309(this);
	public final class_312 field_1729 = new class_312(this);
	@Nullable public class_1297 field_1719;
	public final class_757 field_1773 = new class_757(this);
	private final class_276 framebuffer = new class_276();
	private final class_32 levelStorage;
	private boolean paused;
	public static final boolean field_1703 = false;
	private final class_3300 resourceManager = new class_3300() {
	};
	private final class_776 blockRenderManager = new class_776();
	private final class_4074 statusEffectSpriteManager = new class_4074();
	private final class_898 entityRenderDispatcher = new class_898();
	public final class_702 field_1713 = new class_702();
	public final class_761 field_1769 = new class_761(this, entityRenderDispatcher);

	public class_310(class_542 args) {
		super("Client");
		instance = this;
		this.field_1697 = args.runDirectory;
		this.session = new class_320(args.username);
		field_1697.mkdirs();
		this.levelStorage = new class_32(field_1697.toPath().resolve("saves"));
		FabricLoaderImpl.INSTANCE.invokeEntrypoints("client", ClientModInitializer.class, field_1697.toPath(), ClientModInitializer::onInitializeClient);
		window.method_24286(method_24287());
		field_1769.method_3296();
	}

	public static class_310 method_1551() {
		return instance;
	}

	/**
	 * A null screen just closes the open one; the game's client instead shows the title screen
	 * when no world is loaded, or the death screen for a dead player.
	 */
	public void method_1507(@Nullable class_437 screen) {
		if (field_1755 != null && field_1755 != screen) field_1755.method_25432();
		this.field_1755 = screen;
		if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
	}

	public void method_1523(boolean tick) {
		Runnable renderTask;
		while ((renderTask = field_17404.poll()) != null) renderTask.run();
		while (method_16075()) {
		}
		framebuffer.method_1230(field_1703);
		framebuffer.method_1235(true);
		if (tick) method_1574();
		paused = server != null && field_1755 != null && field_1755.method_25421();
		field_1772.drawn.clear();
		// Only this frame's text and shapes stay recorded, since nothing is actually drawn.
		class_289.method_1348().drawn.clear();
		field_1773.method_3192(method_1534(), System.nanoTime(), tick);
		int mouseX = (int) field_1729.scaledX();
		int mouseY = (int) field_1729.scaledY();
		if (field_1755 != null) field_1755.method_25394(new class_4587(), mouseX, mouseY, 0.0F);
		if (field_18175 != null) field_18175.method_25394(new class_4587(), mouseX, mouseY, method_1534());
		toastManager.method_1996(new class_4587());
		if (field_1690.field_1866) method_1492(new class_4587(), new class_3696());
		framebuffer.method_1240();
	}

	public void method_1574() {
		if (field_1755 != null) field_1755.method_25393();
		if (field_1724 != null) method_1508();
		if (server != null) {
			server.method_16208();
			server.method_3748(server::method_3866);
			followPlayer();
		}
		if (field_1687 != null) field_1769.method_3252();
		if (field_1687 != null) field_1687.method_18116();
	}

	/**
	 * Handles the key bindings' pending presses: the attack key attacks.
	 */
	private void method_1508() {
		while (field_1690.field_1886.method_1436()) method_1536();
	}

	/**
	 * An attack on the entity under the crosshair within the player's reach, 3 blocks; one with
	 * parts is hit on its parts. The integrated server's player attacks it on the server thread.
	 */
	private void method_1536() {
		class_243 eye = field_1724.method_5836(1.0F);
		class_243 reach = field_1724.method_5828(1.0F).method_1021(3.0);
		class_3966 hit = class_1675.method_18075(field_1724, eye, eye.method_1019(reach), field_1724.method_5829().method_18804(reach).method_1014(1.0), entity -> entity.method_5690() == null, 9.0);
		if (hit == null || server == null) return;
		server.execute(() -> {
			class_3222 player = server.method_3760().method_14602(session.method_1677().getId());
			if (player != null) player.method_7324(hit.method_17782());
		});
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
	 * Paused while a pausing screen was open over the integrated server's game at the last frame.
	 */
	public boolean method_1493() {
		return paused;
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

	/**
	 * Frames and ticks go in step here, so a frame is drawn on a tick.
	 */
	public float method_1534() {
		return 0.0F;
	}

	public class_918 method_1480() {
		return itemRenderer;
	}

	public class_1060 method_1531() {
		return textureManager;
	}

	public class_3300 method_1478() {
		return resourceManager;
	}

	public class_276 method_1522() {
		return framebuffer;
	}

	public class_776 method_1541() {
		return blockRenderManager;
	}

	public class_4074 method_18505() {
		return statusEffectSpriteManager;
	}

	public class_898 method_1561() {
		return entityRenderDispatcher;
	}

	public void method_18502(@Nullable class_4071 overlay) {
		this.field_18175 = overlay;
	}

	public boolean method_1496() {
		return this.field_1759;
	}

	/**
	 * No connection to a server is modelled, so there is no network handler.
	 */
	@Nullable
	public class_634 method_1562() {
		return null;
	}

	public String method_24287() {
		StringBuilder stringBuilder = new StringBuilder("Minecraft " + class_155.method_16673().getName());
		if (method_1562() != null) stringBuilder.append(server != null ? " - Singleplayer" : " - Multiplayer");
		return stringBuilder.toString();
	}

	/**
	 * The properties of a new level: its name and the seed of its generator.
	 */
	public static class_5219 method_29602(class_5318.class_5319 registryManager, class_5285 generatorOptions, class_1940 levelInfo, class_32.class_5143 session, class_5318.class_5319 modifiable, class_3300 resourceManager, class_5359 dataPackSettings) {
		return new class_5219(levelInfo.levelName, generatorOptions.seed, false);
	}

	/**
	 * Creates a level in its folder and plays it in the integrated server.
	 */
	public void method_29607(String worldName, class_1940 levelInfo, class_5318.class_5319 registryManager, class_5285 generatorOptions) {
		server = new class_1132(this, method_29602(registryManager, generatorOptions, levelInfo, null, registryManager, null, null), levelStorage.method_27002(worldName));
		server.method_29741();
		field_1759 = true;
		join(null);
	}

	/**
	 * Resets the client onto a screen, as when it leaves a world.
	 */
	public void method_20539(@Nullable class_437 screen) {
		soundManager.method_4879();
		method_1507(screen);
	}

	/**
	 * Leaves the world: the integrated server stops and the client is reset onto the screen.
	 */
	public void method_18096(class_437 screen) {
		method_1592();
		field_1724 = null;
		field_1759 = false;
		method_18097(null);
		method_20539(screen);
	}

	protected void method_18097(@Nullable class_638 world) {
		this.field_1687 = world;
		if (world != null) return;
		field_1724 = null;
		field_1719 = null;
	}

	/**
	 * Shuts the client down: stops the integrated server.
	 */
	public void close() {
		method_1592();
	}

	/**
	 * Opens the level in the folder of that name, its player where level.dat left it.
	 */
	public void method_29606(String worldName) {
		method_1592();
		method_18097(null);
		class_32.class_5143 session = levelStorage.method_27002(worldName);
		class_2487 data;
		try (InputStream in = Files.newInputStream(session.method_27010(class_5218.field_24188).resolve("level.dat"))) {
			data = class_2507.method_10629(in).method_10562("Data");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server = new class_1132(this, class_5219.fromTag(data), session);
		server.method_29741();
		field_1759 = true;
		join(data.method_10562("Player"));
	}

	/**
	 * The local player joins the integrated server, and the client shows the world it is in.
	 */
	private void join(@Nullable class_2487 playerTag) {
		GameProfile profile = session.method_1677();
		class_3222 player = server.connect(profile);
		if (playerTag != null) player.method_5651(playerTag);
		method_18097(new class_638(player.field_6002.method_27983()));
		field_1724 = new class_746(field_1687, player.method_24515(), profile);
		field_1724.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.field_6031, player.field_5965);
		field_1687.method_2942(field_1724.method_5628(), field_1724);
		field_1719 = field_1724;
	}

	/**
	 * The client player sees its server player's inventory and level, as the game keeps them in
	 * step. When its server player is in another world, the client shows that world, behind the
	 * downloading terrain screen while it changes.
	 */
	private void followPlayer() {
		class_3222 player = server.method_3760().method_14602(session.method_1677().getId());
		if (player == null || field_1724 == null) return;
		for (int slot = 0; slot < player.field_7514.method_5439(); slot++) field_1724.field_7514.method_5447(slot, player.field_7514.method_5438(slot).method_7972());
		field_1724.field_7520 = player.field_7520;
		if (field_1687 == null || player.field_6002.method_27983() == field_1687.method_27983()) return;
		method_1507(new class_434());
		method_18097(new class_638(player.field_6002.method_27983()));
		field_1724.field_6002 = field_1687;
		field_1724.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.field_6031, player.field_5965);
		field_1687.method_2942(field_1724.method_5628(), field_1724);
		method_1507(null);
	}

	public class_32 method_1586() {
		return levelStorage;
	}

	public void method_1504(class_1297 entity) {
		field_1719 = entity;
	}

	public class_1297 method_1560() {
		return field_1719;
	}

	/**
	 * Draws the profiler's results over the debug screen: nothing is drawn here.
	 */
	public void method_1492(class_4587 matrices, class_3696 result) {
	}

	/**
	 * Opens a section of the profiler's results: none are kept here.
	 */
	public void method_1524(int digit) {
	}
}
