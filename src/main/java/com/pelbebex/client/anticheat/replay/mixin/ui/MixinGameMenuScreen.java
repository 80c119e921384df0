/*
 * Adds the replay's buttons to the pause menu while a replay runs, and lets ReplayTutorial find
 * and draw over them. Each init rebuilds the buttons and stores each one under its tutorial anchor
 * in replayButtons. getAnchorBounds and isAvailable read that map. After the menu draws, the
 * tutorial draws its step. A click goes to the tutorial before the menu gets it.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.world.ReplaySandbox;
import com.pelbebex.client.gui.replay.ReplayTutorial;
import com.pelbebex.client.gui.replay.widget.ReplayPressableWidget;
import com.pelbebex.client.gui.screen.keybinding.KeyBindingScreen;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While replaying, the pause menu holds the replay's own buttons: the tutorial, a creative copy of
 * the world at the current tick and the replay controls. The tutorial's pause-menu steps point at
 * them.
 */
@Mixin(class_433.class)
public abstract class MixinGameMenuScreen extends class_437 implements ReplayTutorial.Host {
    /**
     * Cleared on every init, so the tutorial never sees buttons from an older layout; outside a
     * replay it stays empty.
     */
    @Unique
    private final Map<ReplayTutorial.Anchor, class_339> replayButtons = new EnumMap<>(ReplayTutorial.Anchor.class);

    protected MixinGameMenuScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void addReplayButtons(CallbackInfo ci) {
        this.replayButtons.clear();
        if (!ReplayProcessor.isReplaying()) {
            return;
        }
        // The two 98-wide buttons sit 8 apart and span 204 pixels from 102 left of centre, as wide
        // as the creative button in the row 24 below.
        int x = this.field_22789 / 2 - 102;
        int y = this.field_22790 / 4 + 128;
        this.addReplayButton(ReplayTutorial.Anchor.MENU_TUTORIAL, x, y, 98, "projectelo.button.replay_tutorial", () -> {
            this.field_22787.method_1507(null);
            ReplayTutorial.start();
        });
        this.addReplayButton(ReplayTutorial.Anchor.MENU_CONTROLS, x + 106, y, 98, "projectelo.button.replay_controls",
                () -> this.field_22787.method_1507(new KeyBindingScreen(this)));
        // A refused copy shows why on its disabled button.
        String blocked = ReplaySandbox.blockedReason();
        // The creative button is always added, so its anchor exists. field_22763 is set from
        // blocked == null, and while a reason exists it becomes the label in place of the button's
        // key.
        this.addReplayButton(ReplayTutorial.Anchor.MENU_CREATIVE, x, y + 24, 204,
                blocked != null ? blocked : "projectelo.button.open_in_creative", ReplaySandbox::open).field_22763 = blocked == null;
    }

    @Unique
    private class_339 addReplayButton(ReplayTutorial.Anchor anchor, int x, int y, int width, String key, Runnable onPress) {
        class_339 button = this.method_25411(new ReplayPressableWidget(x, y, width, 20, new class_2588(key), b -> onPress.run()));
        this.replayButtons.put(anchor, button);
        return button;
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void renderTutorial(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        ReplayTutorial.render(matrices, this, ReplayTutorial.Place.MENU, this.field_22789, this.field_22790, mouseX, mouseY);
    }

    /**
     * While the tutorial shows a pause-menu step, it takes every click.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The tutorial sees the click first; even when it uses none, a tutorial that owns the
        // pointer on the menu swallows the click, so nothing under the step is pressed.
        if (ReplayTutorial.mouseClicked(this, mouseX, mouseY) || ReplayTutorial.ownsPointer(ReplayTutorial.Place.MENU)) {
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    @Nullable
    public int[] getAnchorBounds(ReplayTutorial.Anchor anchor) {
        class_339 button = this.replayButtons.get(anchor);
        // The bounds are read live from the button as x, y, width and height; an anchor with no
        // button gives null.
        return button == null ? null : new int[]{button.field_22760, button.field_22761, button.method_25368(), button.method_25364()};
    }

    @Override
    @Nullable
    public int[] getMenuBounds(ReplayTutorial.Menu menu) {
        return null;
    }

    @Override
    public boolean isAvailable(ReplayTutorial.Anchor anchor) {
        return this.replayButtons.containsKey(anchor);
    }

    @Override
    public void closeMenus() {
    }
}
