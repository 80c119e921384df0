package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.overlay.PathTrails;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5251;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

// guided tutorial for the replay screen: explains one control at a time and advances by
// watching the actual playback state
public final class ReplayTutorial {
	// Step option flags; this one moves on once all tasks pass
	private static final int AUTO_ADVANCE = 1;
	// Moving forward past the step pauses the replay
	private static final int PAUSE_AFTER = 2;
	private static final int ESC_PROMPT = 4; // not a configurable binding; reads as a literal Esc
	// Tasks tick off one at a time, in order.
	private static final int SEQUENTIAL = 8;

	// distance to fly; a move longer than MAX_FLY_STEP in one tick is a teleport and is ignored
	private static final double FLY_DISTANCE = 5.0, MAX_FLY_STEP = 5.0;

	private static final int KEY_COLOR = 0xFFD27F;

	// Which screen a step instructs on. BOTH shows the step on the pause menu and on the
	// replay screen.
	public enum Place {SCREEN, MENU, INVENTORY, BOTH}

	// Where in the replay screen a step points; each one maps to the real widget/element it names
	public enum Anchor {
		TIMELINE, PLAY_PAUSE, SEEK, GO_TO_TIME, SPEED, SPLITS, ALIGN, PATHING, CAMERA_VALUE,
		CAMERA_MODE, PLAYER, GHOST, SETTINGS, INVENTORY,
		MENU_TUTORIAL, MENU_STATISTICS, MENU_CREATIVE, MENU_CONTROLS
	}

	// A side-drawer menu the tutorial sends the user into, and points back at
	// once it is open
	public enum Menu {
		GO_TO_TIME, SPEED, SPLITS, ALIGN, PATHING, CAMERA_VALUE, SETTINGS, PLAYER_GRID
	}

	// A discrete in-menu interaction a `signaled` task waits on, reported when it happens
	public enum Signal {
		GO_TO_TIME_APPLIED, SPLIT_SELECTED, CAMERA_RESET
	}

	/**
	 * Declaration order is the tutorial order, because advance() walks ordinals. WELCOME must stay
	 * first and DONE last.
	 */
	public enum Step {
		// intro: what the replay and the tutorial are
		WELCOME(Place.SCREEN, null, null, 0, keys()),
		TIMELINE(Place.SCREEN, Anchor.TIMELINE, null, 0, keys()),

		PLAY_PAUSE(Place.SCREEN, Anchor.PLAY_PAUSE, null, PAUSE_AFTER, keys(ReplayKeyBindings.PLAY_PAUSE)),
		SEEK(Place.SCREEN, Anchor.SEEK, null, PAUSE_AFTER,
				keys(ReplayKeyBindings.SEEK_BACK, ReplayKeyBindings.SEEK_FORWARD)),
		// Go-To-Time: taught as two steps. First open the menu via its binding, then (menu open)
		// actually apply a time in it
		GO_TO_TIME(Place.SCREEN, Anchor.GO_TO_TIME, null, AUTO_ADVANCE, keys(ReplayKeyBindings.GO_TO_TIME),
				opened(Menu.GO_TO_TIME)),
		GO_TO_TIME_USE(Place.SCREEN, Anchor.GO_TO_TIME, Menu.GO_TO_TIME, AUTO_ADVANCE, keys(),
				signaled(Signal.GO_TO_TIME_APPLIED)),
		SPEED(Place.SCREEN, Anchor.SPEED, Menu.SPEED, 0,
				keys(ReplayKeyBindings.SPEED_DOWN, ReplayKeyBindings.SPEED_UP), opened(Menu.SPEED),
				changed(ctx -> ctx.playback.getPlaybackSpeed())),
		// Splits: open the Splits menu, then select a split.
		SPLITS(Place.SCREEN, Anchor.SPLITS, null, AUTO_ADVANCE, keys(ReplayKeyBindings.SPLITS),
				opened(Menu.SPLITS)),
		SPLITS_USE(Place.SCREEN, Anchor.SPLITS, Menu.SPLITS, AUTO_ADVANCE, keys(), signaled(Signal.SPLIT_SELECTED)),
		// Align: open the menu, change the alignment, then clear it again.
		ALIGN(Place.SCREEN, Anchor.ALIGN, null, AUTO_ADVANCE, keys(ReplayKeyBindings.ALIGN),
				opened(Menu.ALIGN)),
		ALIGN_USE(Place.SCREEN, Anchor.ALIGN, Menu.ALIGN, AUTO_ADVANCE, keys(),
				changed(ctx -> ctx.playback.getAlignment())),
		ALIGN_CLEAR(Place.SCREEN, Anchor.ALIGN, Menu.ALIGN, AUTO_ADVANCE, keys(ReplayKeyBindings.ALIGN),
				when(ctx -> ctx.playback.getAlignment() == null)),
		// Pathing: open the menu, then on its players page toggle a player's path trail.
		PATHING(Place.SCREEN, Anchor.PATHING, null, AUTO_ADVANCE, keys(ReplayKeyBindings.PATHING),
				opened(Menu.PATHING)),
		PATHING_USE(Place.SCREEN, Anchor.PATHING, Menu.PATHING, 0, keys(),
				when(ctx -> PathTrails.getPage() == PathTrails.Page.PLAYERS),
				changed(ReplayTutorial::selectedTrails)),
		// Camera Value: open the menu, then use it
		CAMERA_VALUE(Place.SCREEN, Anchor.CAMERA_VALUE, Menu.CAMERA_VALUE, AUTO_ADVANCE, keys(),
				opened(Menu.CAMERA_VALUE)),
		/**
		 * No tasks, no auto-advance: the user moves on with Next.
		 */
		CAMERA_VALUE_USE(Place.SCREEN, Anchor.CAMERA_VALUE, Menu.CAMERA_VALUE, 0, keys()),
		// Camera mode: satisfied while the camera is in third person
		CAMERA_MODE(Place.SCREEN, Anchor.CAMERA_MODE, null, 0, keys(ReplayKeyBindings.CAMERA),
				live(ctx -> ctx.playback.getCameraMode() == CameraMode.THIRD_PERSON)),
		// Switching the focused player is taught with the player grid open
		PLAYER(Place.SCREEN, Anchor.PLAYER, Menu.PLAYER_GRID, 0,
				keys(ReplayKeyBindings.SWITCH_PLAYER), changed(ctx -> ctx.playback.getFocusedPlayer())),
		GHOST(Place.SCREEN, Anchor.GHOST, null, 0, keys(ReplayKeyBindings.GHOST_MODE),
				changed(ctx -> ctx.playback.isGhostMode())),
		SETTINGS(Place.SCREEN, Anchor.SETTINGS, null, AUTO_ADVANCE,
				keys(ReplayKeyBindings.OPTIONS), opened(Menu.SETTINGS)),
		SETTINGS_USE(Place.SCREEN, Anchor.SETTINGS, Menu.SETTINGS, 0, keys()),

		INVENTORY(Place.SCREEN, null, null, AUTO_ADVANCE, keys(ReplayKeyBindings.INVENTORY),
				when(ctx -> ctx.screen instanceof ReplayInventoryScreen)),
		/**
		 * Closing the inventory screen sends the tutorial back to INVENTORY.
		 */
		INVENTORY_USE(Place.INVENTORY, Anchor.INVENTORY, null, 0, keys()),

		/**
		 * Both directions must be cycled once, in either order. Both tasks latch.
		 */
		UI_MODES(Place.SCREEN, null, null, 0,
				keys(ReplayKeyBindings.CYCLE_UI, ReplayKeyBindings.CYCLE_UI_BACK),
				when(ctx -> ctx.cycledUi(1)), when(ctx -> ctx.cycledUi(-1))),

		// In order: hide the HUD, switch to free camera, fly a short distance, then bring the
		// full UI back
		MOVE_AROUND(Place.SCREEN, null, null, AUTO_ADVANCE | SEQUENTIAL,
				keys(ReplayKeyBindings.CYCLE_UI, ReplayKeyBindings.CYCLE_UI_BACK, ReplayKeyBindings.CAMERA),
				live(ctx -> ReplayUi.getMode() == ReplayUi.Mode.MINIMAL),
				held(ctx -> ctx.playback.getCameraMode() == CameraMode.FREE_CAM), flown(),
				when(ctx -> ReplayUi.getMode() == ReplayUi.Mode.FULL)),
		// Completes once a camera reset is reported
		RESET_CAMERA(Place.SCREEN, null, null, AUTO_ADVANCE,
				keys(ReplayKeyBindings.RESET_CAMERA), signaled(Signal.CAMERA_RESET)),

		// pause menu: advances once the pause menu is open
		PAUSE_MENU(Place.BOTH, null, null, AUTO_ADVANCE | ESC_PROMPT,
				keys(), live(ctx -> ctx.screen instanceof class_433)),
		PAUSE_TUTORIAL(Place.MENU, Anchor.MENU_TUTORIAL, null, 0, keys()),
		PAUSE_STATISTICS(Place.MENU, Anchor.MENU_STATISTICS, null, 0, keys()),
		PAUSE_CREATIVE(Place.MENU, Anchor.MENU_CREATIVE, null, 0, keys()),
		PAUSE_CONTROLS(Place.MENU, Anchor.MENU_CONTROLS, null, 0, keys()),
		DONE(Place.BOTH, null, null, 0, keys());

		private final Place place;
		@Nullable
		private final Anchor anchor;
		@Nullable
		private final Menu menu;
		private final int options;
		private final MultiKeyBinding[] bindings;
		/**
		 * Task index matches the done array and the taskN lang keys.
		 */
		private final Task[] tasks;

		Step(Place place, @Nullable Anchor anchor, @Nullable Menu menu, int options,
				MultiKeyBinding[] bindings, Task... tasks) {
			this.place = place;
			this.anchor = anchor;
			this.menu = menu;
			this.options = options;
			this.bindings = bindings;
			this.tasks = tasks;
		}

		private boolean has(int option) {
			return (this.options & option) != 0;
		}

		private String langKey(String suffix) {
			// GO_TO_TIME_USE with suffix "task0" gives "projectelo.tutorial.go_to_time_use.task0".
			// Locale.ROOT keeps lowercasing independent of the user's locale.
			return "projectelo.tutorial." + this.name().toLowerCase(Locale.ROOT) + "." + suffix;
		}
	}

	// The poll-based half of a step
	private interface Task {
		boolean check(Context ctx);

		// Records the activity's starting value when the step begins
		default void begin(Context ctx) {
		}

		// Latched tasks lock in once true, so undoing the action later cannot reopen the step
		default boolean latches() {
			return true;
		}

		// Whether the task keeps its state once a later task of a sequential step is done
		default boolean locks() {
			return true;
		}
	}

	private static final class Context {
		private ReplayPlayback playback;
		@Nullable
		private Host host;
		@Nullable
		private class_437 screen;
		private ReplayUi.Mode lastMode;
		private final Set<Signal> signals = EnumSet.noneOf(Signal.class);

		private boolean cycledUi(int direction) {
			ReplayUi.Mode mode = ReplayUi.getMode();
			// No cycle is reported before the first remember() or while the mode is unchanged
			// since the previous tick.
			if (this.lastMode == null || mode == this.lastMode) {
				return false;
			}
			int count = ReplayUi.Mode.values().length;
			// Adding count keeps the left side non-negative, since Java's % keeps the sign. With
			// three modes, going back from ordinal 0 gives (0 - 1 + 3) % 3 = 2, the last mode.
			return (this.lastMode.ordinal() + direction + count) % count == mode.ordinal();
		}
	}

	private static final Context context = new Context();
	private static boolean active;
	private static boolean confirmingSkip;
	private static Step step;
	/**
	 * Replaced on every enter().
	 */
	private static boolean[] done = new boolean[0];
	private static boolean needsBegin;
	private static int holdTicks;

	private ReplayTutorial() {
	}

	// The bindings a step lets through; may be empty.
	private static MultiKeyBinding[] keys(MultiKeyBinding... bindings) {
		return bindings;
	}

	// Satisfied once the condition holds.
	private static Task when(Predicate<Context> condition) {
		return condition::test;
	}

	// True while a side-drawer menu is open.
	private static Task opened(Menu menu) {
		// Latches by default, so the task stays done after the menu is closed again.
		return ctx -> ctx.host != null && ctx.host.getMenuBounds(menu) != null;
	}

	// True once the given discrete in-menu interaction was reported.
	private static Task signaled(Signal signal) {
		return ctx -> ctx.signals.contains(signal);
	}

	// Held-state task: satisfied only while the condition currently holds and never latched.
	private static Task live(Predicate<Context> condition) {
		return new Task() {
			@Override public boolean check(Context ctx) {return condition.test(ctx);}

			@Override public boolean latches() {return false;}
		};
	}

	// Like live, but never kept by a later task being done
	private static Task held(Predicate<Context> condition) {
		return new Task() {
			@Override public boolean check(Context ctx) {return condition.test(ctx);}

			@Override public boolean latches() {return false;}

			// In MOVE_AROUND, leaving free cam clears this task even after flying. The tasks after
			// it then wait again.
			@Override public boolean locks() {return false;}
		};
	}

	// Completes once the observed activity changes from a fresh baseline captured at begin(),
	// so pressing a key before the tutorial's step opens does not count.
	private static Task changed(Function<Context, Object> value) {
		return new Task() {
			private Object start;

			@Override public void begin(Context ctx) {this.start = value.apply(ctx);}

			@Override public boolean check(Context ctx) {
				// Objects.equals allows a null baseline, such as an unset alignment.
				return !Objects.equals(value.apply(ctx), this.start);
			}
		};
	}

	// True once the local player has flown FLY_DISTANCE in free cam with the minimal UI
	private static Task flown() {
		return new Task() {
			private class_243 last;
			private double travelled;

			@Override public void begin(Context ctx) {
				this.last = null;
				this.travelled = 0;
			}

			@Override public boolean check(Context ctx) {
				// Leaving free cam or the minimal UI drops the last position, so the jump on
				// return is not measured. Distance already travelled is kept.
				class_746 player = class_310.method_1551().field_1724;
				if (player == null || ctx.playback.getCameraMode() != CameraMode.FREE_CAM
						|| ReplayUi.getMode() != ReplayUi.Mode.MINIMAL) {
					this.last = null;
					return false;
				}
				class_243 position = player.method_19538();
				if (this.last != null) {
					double moved = position.method_1022(this.last);
					// A tick moving exactly 5.0 still counts. For example, moves of 2, 2 and 1.5
					// reach 5.5 and pass, while a single 6-block jump adds nothing.
					if (moved <= MAX_FLY_STEP) { this.travelled += moved; }
				}
				this.last = position;
				return this.travelled >= FLY_DISTANCE;
			}
		};
	}

	// Players whose path trails are selected, for change detection.
	private static Set<UUID> selectedTrails(Context ctx) {
		// A new set is built on every call and compared with the baseline by set equality.
		Set<UUID> selected = new HashSet<>();
		for (ReplayPlayer player : ctx.playback.getPlayers()) {
			if (PathTrails.isPlayerSelected(player.getUuid())) {
				selected.add(player.getUuid());
			}
		}
		return selected;
	}

	public static void startIfFirstTime() {
		if (!active && !ReplaySettings.isTutorialSeen()) {
			start();
		}
	}

	public static void start() {
		active = true;
		confirmingSkip = false;
		enter(Step.WELCOME);
		// start paused with the full UI shown
		PelbeBexClient.getReplayProcessor()
				.ifPresent(processor -> processor.setPaused(true));
		ReplayUi.setMode(ReplayUi.Mode.FULL);
		ReplayScreen.applyUiMode();
	}

	private static void finish() {
		active = false;
		confirmingSkip = false;
		ReplayTutorialCallout.clear();
		// Runs both on reaching the end and on a confirmed skip.
		ReplaySettings.setTutorialSeen(true);
	}

	// Signals only count while the tutorial is active
	public static void signal(Signal signal) {
		if (active) {
			context.signals.add(signal);
		}
	}

	public static boolean allowsBinding(MultiKeyBinding binding) {
		// While showing, only the current step's bindings pass. Steps with no bindings, such as
		// the Esc prompt, block every replay binding.
		return !isShowing() || Arrays.asList(step.bindings).contains(binding);
	}

	public static boolean blocksPointer(Host host, double mouseX, double mouseY) {
		if (!isShowing() || !isShownOn(Place.SCREEN)) {
			return false;
		}
		if (confirmingSkip) {
			return true;
		}
		int[] target = target(host);
		// With no target, the whole screen is blocked. Otherwise clicks pass only near the
		// spotlighted element.
		return target == null || !ReplayTutorialCallout.isNear(target, mouseX, mouseY);
	}

	// Whether the step shown on this surface takes the pointer
	public static boolean ownsPointer(Place surface) {
		return isShowing() && isShownOn(surface);
	}

	private static boolean isShowing() {
		return active && PelbeBexClient.getReplayProcessor()
				.map(processor -> !processor.isLoading()).orElse(false);
	}

	private static boolean isShownOn(Place surface) {
		// && binds before ||, so BOTH matches SCREEN and MENU but never INVENTORY.
		return step.place == surface || step.place == Place.BOTH && surface != Place.INVENTORY;
	}

	private static void enter(Step next) {
		step = next;
		// A fresh array per step. A step with no tasks gets an empty array and counts as complete
		// at once, so its Next button is enabled.
		done = new boolean[next.tasks.length];
		needsBegin = true;
		// Signals reported during an earlier step never satisfy this one.
		context.signals.clear();
	}

	private static boolean isStepComplete() {
		// An empty done array returns true.
		for (boolean task : done) {
			if (!task) {
				return false;
			}
		}
		return true;
	}

	private static boolean isAvailable(Step candidate, @Nullable Host host) {
		// A null host or an anchorless step counts as available.
		return host == null || candidate.anchor == null || host.isAvailable(candidate.anchor);
	}

	private static void advance(int direction, @Nullable Host host) {
		// moving forward past a pausing step pauses the replay
		if (direction > 0 && step.has(PAUSE_AFTER)) {
			PelbeBexClient.getReplayProcessor().ifPresent(processor -> processor.setPaused(true));
		}
		Step[] steps = Step.values();
		int index = step.ordinal() + direction;
		// Index 0 (WELCOME) and the last index (DONE) are never skipped, even when their anchor is
		// unavailable.
		while (index > 0 && index < steps.length - 1 && !isAvailable(steps[index], host)) {
			index += direction;
		}
		// Only reached by advancing forward from DONE, which ends the tutorial.
		if (index >= steps.length) {
			finish();
			return;
		}
		// Never walk back before the welcome step
		enter(steps[Math.max(0, index)]);
	}

	public static void tick() {
		if (!active) {
			return;
		}
		ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
		// This path does not call finish(), so the tutorial is not marked as seen and
		// startIfFirstTime() will start it again.
		if (processor == null || !processor.isFromReplayFile() || !ReplayProcessor.isReplaying()) {
			// the tutorial is replay-specific; nothing left to guide in live play or after the
			// replay closes
			active = false;
			ReplayTutorialCallout.clear();
			return;
		}
		class_310 client = class_310.method_1551();
		class_437 screen = client.field_1755;
		context.playback = new ProcessorReplayPlayback(processor);
		context.screen = screen;
		// Without a Host screen, opened() tasks fail and availability checks treat every step as
		// available.
		context.host = (screen instanceof Host) ? (Host) screen : null;

		// hold while loading and for two ticks after
		if (processor.isLoading()) {
			holdTicks = 2;
			return;
		}

		// A pause-menu step with the menu closed falls back to the step that asks for Esc.
		if (step.place == Place.MENU && !(screen instanceof class_433)) {
			enter(Step.PAUSE_MENU);
			return;
		}
		// Leaving the inventory returns to the step that opens it
		if (step.place == Place.INVENTORY && !(screen instanceof ReplayInventoryScreen)) {
			enter(Step.INVENTORY);
			return;
		}
		// Hold while the game is paused on a screen step, and two more ticks after
		if (client.method_1493() && step.place == Place.SCREEN) {
			holdTicks = 2;
			return;
		}
		// remember() keeps lastMode current during the hold, so UI cycling while held is not
		// counted as a cycle.
		if (holdTicks > 0) {
			holdTicks--;
			remember();
			return;
		}
		// A step whose anchor is not on screen is stepped past, never parked on
		if (!isAvailable(step, context.host)) {
			advance(1, context.host);
			return;
		}
		// Baselines are captured on the first ready tick of a step, and checking waits until the
		// next tick. That way an activity value that changed before the step was entered is not
		// counted.
		if (needsBegin) {
			needsBegin = false;
			for (Task task : step.tasks) {
				task.begin(context);
			}
			remember();
			return;
		}

		boolean sequential = step.has(SEQUENTIAL);
		for (int i = 0; i < step.tasks.length; i++) {
			Task task = step.tasks[i];
			// in sequential steps a task only ticks off once the earlier ones have
			if (sequential && i > 0 && !done[i - 1]) {
				// a non-latching task is reset while it waits
				if (!task.latches()) { done[i] = false; }
				continue;
			}
			boolean passed = task.check(context);
			// In sequential steps, once a later task is done a locking task can no longer
			// drop back.
			boolean locked = sequential && task.locks() && isLaterDone(i);
			// Non-latching tasks that are not locked mirror this tick's check. All others keep
			// true once they pass, so undoing the action never clears them.
			done[i] = !task.latches() && !locked ? passed : done[i] || passed;
		}
		remember();
		if (step.has(AUTO_ADVANCE) && isStepComplete()) {
			advance(1, context.host);
		}
	}

	private static boolean isLaterDone(int index) {
		for (int later = index + 1; later < done.length; later++) {
			if (done[later]) { return true; }
		}
		return false;
	}

	private static void remember() {
		context.lastMode = ReplayUi.getMode();
	}

	@Nullable
	private static int[] target(Host host) {
		if (step.menu != null) {
			int[] menu = host.getMenuBounds(step.menu);
			if (menu != null) {
				return menu;
			}
			// With the menu closed and all tasks done, point at nothing
			if (step.tasks.length > 0 && isStepComplete()) {
				return null;
			}
		}
		return step.anchor == null ? null : host.getAnchorBounds(step.anchor);
	}

	private static class_2561 keyLabel(String key) {
		return new class_2585(key).method_27694(style -> style.method_27703(class_5251.method_27717(KEY_COLOR)).method_10982(true));
	}

	private static class_2561 body() {
		Object[] keys = step.has(ESC_PROMPT)
				? new Object[]{keyLabel("Esc")}
				: Arrays.stream(step.bindings).map(binding -> keyLabel(ReplayStyle.keyText(binding))).toArray();
		return new class_2588(step.langKey("body"), keys);
	}

	private static ReplayTutorialCallout.Content content() {
		if (confirmingSkip) {
			return new ReplayTutorialCallout.Content(new class_2588("projectelo.tutorial.skip_confirm.title"),
					new class_2588("projectelo.tutorial.skip_confirm.body"), new ArrayList<>(), new boolean[0]);
		}
		List<class_2561> tasks = new ArrayList<>();
		for (int i = 0; i < step.tasks.length; i++) {
			// Each step needs one lang entry per task, numbered from 0 in task order.
			tasks.add(new class_2588(step.langKey("task" + i)));
		}
		return new ReplayTutorialCallout.Content(
				new class_2588(step.langKey("title")), body(), tasks, done);
	}

	public static void render(class_4587 matrices, Host host, Place surface,
	                          int screenWidth, int screenHeight, int mouseX, int mouseY) {
		ReplayTutorialCallout.clear();
		if (!isShowing() || !isShownOn(surface)) {
			return;
		}

		ReplayTutorialCallout.Buttons buttons;
		// No spotlight target while the skip confirmation is shown.
		int[] target = confirmingSkip ? null : target(host);
		ReplayTutorialCallout.drawSpotlight(matrices, target, screenWidth, screenHeight);

		// Only DONE is last.
		boolean last = step.ordinal() == Step.values().length - 1;
		buttons = confirmingSkip
				? ReplayTutorialCallout.Buttons.confirmSkip()
				: new ReplayTutorialCallout.Buttons(isStepComplete(), step != Step.WELCOME, !last, last);
		ReplayTutorialCallout.draw(matrices, content(), target,
				screenWidth, screenHeight, mouseX, mouseY, buttons);
	}

	public static void renderHud(class_4587 matrices, class_310 client) {
		// with no screen open, the callout is drawn on the HUD
		if (!isShowing() || client.field_1755 != null || !isShownOn(Place.SCREEN)) {
			return;
		}
		// The HUD callout is drawn without a target, pointer or buttons.
		ReplayTutorialCallout.draw(matrices, content(), null,
				client.method_22683().method_4486(), -1, -1, -1, null);
	}

	public static boolean mouseClicked(Host host, double mouseX, double mouseY) {
		ReplayTutorialCallout.Button button = ReplayTutorialCallout.hit(mouseX, mouseY);
		if (button == null) {
			return false;
		}
		if (confirmingSkip) {
			// While confirming, a NEXT hit is consumed without effect.
			if (button == ReplayTutorialCallout.Button.SKIP) {
				ReplayStyle.playClick();
				finish();
			} else if (button == ReplayTutorialCallout.Button.BACK) {
				ReplayStyle.playClick();
				confirmingSkip = false;
			}
			return true;
		}
		switch (button) {
			case NEXT -> {
				// Menus close before moving so a step that teaches opening a drawer does not begin
				// with one already open.
				ReplayStyle.playClick(); host.closeMenus(); advance(1, host);
			}
			case BACK -> {
				ReplayStyle.playClick(); host.closeMenus(); advance(-1, host);
			}
			case SKIP -> {
				// Skip only asks for confirmation; finishing needs a second Skip click.
				ReplayStyle.playClick(); confirmingSkip = true;
			}
		}
		return true;
	}

	// How the screen reports the state this tutorial watches without reaching into its
	// internals
	public interface Host {
		// Screen bounds of the element an anchor names, or null
		@Nullable
		int[] getAnchorBounds(Anchor anchor);

		// The open menu's frame, or null while it is closed
		@Nullable
		int[] getMenuBounds(Menu menu);

		// False while the widget this step points at is not on screen; the wizard steps past it
		// instead of parking on a step that waits for a control that is not there
		boolean isAvailable(Anchor anchor);

		// Closes opened menus; invoked from the Back/Next buttons
		void closeMenus();
	}
}
