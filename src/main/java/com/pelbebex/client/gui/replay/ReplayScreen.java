/*
 * Builds and runs the control layer shown over a replay: a timeline slider with signed time boxes,
 * transport and icon buttons, drop-up selectors and seven panels, all reading and driving one
 * ReplayPlayback. method_25426 lays the bottom rows out with ReplayRowStack and registers the
 * widgets. method_25394 re-lays the selectors each frame, draws the base widgets, then popups and
 * panels under ReplayBlur, then tooltips. The input handlers give clicks, keys, scrolls and drags
 * to the first open panel before anything else, and each opener here first calls closeOtherPanels.
 * The static fields pendingReopen and closingByUser let keepOpenAcrossDimensionChange carry the
 * screen across world transition screens, while exitReplay, applyUiMode and openForPanel manage it
 * from outside.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.mixin.accessor.KeyboardAccessor;
import com.pelbebex.client.anticheat.replay.overlay.DragonOverlay;
import com.pelbebex.client.anticheat.replay.overlay.PathTrails;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.panel.DragonPanel;
import com.pelbebex.client.gui.replay.panel.GoToTimePanel;
import com.pelbebex.client.gui.replay.panel.PathingPanel;
import com.pelbebex.client.gui.replay.panel.SettingsPanel;
import com.pelbebex.client.gui.replay.widget.AlignSplitsWidget;
import com.pelbebex.client.gui.replay.widget.CameraModeWidget;
import com.pelbebex.client.gui.replay.widget.CameraValueWidget;
import com.pelbebex.client.gui.replay.widget.DropUpWidget;
import com.pelbebex.client.gui.replay.widget.GhostToggleButton;
import com.pelbebex.client.gui.replay.widget.IconButton;
import com.pelbebex.client.gui.replay.widget.PlayerGridWidget;
import com.pelbebex.client.gui.replay.widget.PlayerSelectorWidget;
import com.pelbebex.client.gui.replay.widget.SpeedWidget;
import com.pelbebex.client.gui.replay.widget.SplitsGridWidget;
import com.pelbebex.client.gui.replay.widget.TimeSliderWidget;
import com.pelbebex.client.gui.replay.widget.TimelineMarkers;
import com.pelbebex.client.gui.replay.widget.TransportButton;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.TimeFormat;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.queui.gui.screen.QueUIScreen;
import com.pelbebex.queui.utils.MouseUtils;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_433;
import net.minecraft.class_435;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Acts both as the PanelHost that ReplayControls drives and as the Host that ReplayTutorial
 * queries for anchor and menu bounds and for availability.
 */
public class ReplayScreen extends QueUIScreen implements ReplayControls.PanelHost, ReplayTutorial.Host {

    private static final int TRANSPORT_GAP = 4;
    /**
     * Inset of the two time boxes from the screen sides and the smallest left or right position
     * any tooltip is clamped to.
     */
    private static final int TIME_BOX_MARGIN = 10;
    private static final int TIME_BOX_GAP = 4;
    private static final int TIME_BOX_PADDING = 3;
    /**
     * Shared height of the time boxes, timeline tooltips and key tooltips, all drawn with
     * ReplayStyle.drawBox.
     */
    private static final int TIME_BOX_HEIGHT = 14;
    private static final int FACE_SIZE = 8;

    private final ReplayPlayback playback;
    private TimeSliderWidget timeSliderWidget;
    private PlayerSelectorWidget playerSelector;
    private SpeedWidget speedSelector;
    private CameraValueWidget cameraValueWidget;
    /**
     * Right limit of the right-hand control row. It mirrors sliderLeft from the other side and is
     * reused by layoutSelectors on every frame.
     */
    private int controlRightEdge;
    /**
     * Right end of the three transport buttons. The right-hand row stops 4 pixels past it, so the
     * selectors never overlap playback controls.
     */
    private int transportRightEdge;
    private SplitsGridWidget splitsGrid;
    private AlignSplitsWidget alignPanel;
    private CameraModeWidget cameraSelector;
    private PlayerGridWidget playerGrid;
    /**
     * Set in method_25426 from the widest signed time label, so it stays fixed while the screen is
     * built.
     */
    private int timeBoxWidth;
    private final SettingsPanel settingsPanel = new SettingsPanel();
    private final GoToTimePanel goToTime = new GoToTimePanel();

    private final PathingPanel pathingPanel = new PathingPanel();
    private final DragonPanel dragonPanel = new DragonPanel();
    private IconButton dragonButton;
    /**
     * True from the moment go-to-time opens until the next typed character, which method_25400
     * then drops unless it is a digit.
     */
    private boolean swallowNextChar;
    /**
     * Kept from method_25426 so that layoutSelectors can rebuild the same right-hand stack later.
     */
    private int controlRowY;
    /**
     * Widgets the tutorial points at, keyed by anchor. It is cleared and refilled on every
     * rebuild, because the widget objects are replaced.
     */
    private final java.util.Map<ReplayTutorial.Anchor, net.minecraft.class_339[]> tutorialAnchors = new java.util.EnumMap<>(ReplayTutorial.Anchor.class);

    public ReplayScreen(@Nullable class_437 parent, ReplayPlayback playback) {
        super(parent, new class_2585(""));
        this.playback = playback;
    }

    @Override
    protected void method_25426() {
        // The label is measured with a leading "-" so that signedFromTicks output for any tick up
        // to getMaxTicks fits, and 3 pixels of padding are added on each side.
        this.timeBoxWidth = this.field_22793.method_1727("-" + TimeFormat.fromTicks(this.playback.getMaxTicks())) + TIME_BOX_PADDING * 2;
        // The slider starts after the left time box and its gap and is given the same inset on the
        // right. For example, a timeBoxWidth of 40 gives sliderLeft 54, so the slider spans
        // field_22789 minus 108.
        int sliderLeft = TIME_BOX_MARGIN + this.timeBoxWidth + TIME_BOX_GAP;
        this.timeSliderWidget = this.method_25411(new TimeSliderWidget(this.playback,
                sliderLeft, this.field_22790 - 56, this.field_22789 - sliderLeft * 2));
        // Every control row below is placed relative to this y, and the same value feeds
        // layoutSelectors.
        int row = ReplayStyle.controlRowY(this.field_22790);
        this.controlRowY = row;
        int step = 18;
        // The three transport buttons are 18 apart and centred on the middle of field_22789. With
        // field_22789 at 400, playPauseX is 175, the buttons sit at 175, 193 and 211, and
        // transportRightEdge is 225.
        int playPauseX = this.field_22789 / 2 - 7 - step;
        this.transportRightEdge = playPauseX + step * 2 + 14;
        this.alignPanel = new AlignSplitsWidget(this.playback, this.field_22789, this.field_22790);
        boolean alignAvailable = this.alignPanel.isAvailable();
        // The left stack fills from sliderLeft towards the transport buttons, and each place call
        // returns the x for the next 14-wide slot, read together with getY.
        ReplayRowStack leftStack = new ReplayRowStack(sliderLeft, playPauseX - 4, row, false);
        int gtX = leftStack.place(14);
        int gtY = leftStack.getY();
        int spX = leftStack.place(14);
        int spY = leftStack.getY();
        int splitsX = leftStack.place(14);
        int splitsY = leftStack.getY();
        // When align is unavailable its slot is not taken, so the later buttons move left. alignX
        // stays 0, and the button is hidden through field_22764 below.
        int alignX = alignAvailable ? leftStack.place(14) : 0;
        int alignY = leftStack.getY();
        int pathX = leftStack.place(14);
        int pathY = leftStack.getY();
        int cvX = leftStack.place(14);
        int cvY = leftStack.getY();
        int dragonX = leftStack.place(14);
        int dragonY = leftStack.getY();
        this.controlRightEdge = this.field_22789 - sliderLeft;
        // The right stack grows leftwards from controlRightEdge. Its first two slots hold settings
        // and the ghost toggle, and layoutSelectors places the selectors after them.
        ReplayRowStack rightStack = new ReplayRowStack(this.controlRightEdge, this.transportRightEdge + 4, row, true);
        int optX = rightStack.place(14);
        int optY = rightStack.getY();
        int gsX = rightStack.place(14);
        int gsY = rightStack.getY();
        IconButton goTo = this.method_25411(new IconButton(gtX, gtY,
                ReplayStyle::drawGoToIcon, 8, 7, ReplayStyle.tooltip(ReplayKeyBindings.GO_TO_TIME),
                () -> this.togglePanel(ReplayControls.Panel.GO_TO_TIME))
                .enabledWhen(() -> this.playback.getAlignment() == null));
        this.speedSelector = this.method_25411(new SpeedWidget(this.playback, spX, spY, this.field_22789));
        // The splits grid is built here but registered near the end of this method, so it is added
        // after the other widgets. Its callback keeps the slider in step after it seeks.
        this.splitsGrid = new SplitsGridWidget(this.playback, this.field_22789, this.field_22790,
                () -> this.timeSliderWidget.updateValue());
        IconButton align = this.method_25411(new IconButton(alignX, alignY,
                ReplayStyle::drawAlignIcon, 8, 7, ReplayStyle.tooltip(ReplayKeyBindings.ALIGN),
                () -> this.togglePanel(ReplayControls.Panel.ALIGN))
                .highlightWhen(() -> this.playback.getAlignment() != null));
        // Visibility is fixed when the screen is built. The dragon button, by contrast, is
        // rechecked on every frame.
        align.field_22764 = alignAvailable;
        IconButton path = this.method_25411(new IconButton(pathX, pathY, ReplayStyle::drawPathIcon,
                8, ReplayStyle.tooltip(ReplayKeyBindings.PATHING), () -> this.setPathingOpen(!this.pathingPanel.isOpen())));
        IconButton splits = this.method_25411(new IconButton(splitsX, splitsY, ReplayStyle::drawListIcon, 8,
                ReplayStyle.tooltip(ReplayKeyBindings.SPLITS), () -> this.openSplitsGrid()));
        this.cameraValueWidget = this.method_25411(new CameraValueWidget(cvX, cvY, this.field_22789));
        this.dragonButton = this.method_25411(new IconButton(dragonX, dragonY, ReplayStyle::drawDragonIcon,
                8, 6, ReplayStyle.tooltip(ReplayKeyBindings.DRAGON), () -> this.setDragonOpen(!this.dragonPanel.isOpen())));
        this.dragonButton.field_22764 = DragonOverlay.isAvailable();
        IconButton settings = this.method_25411(new IconButton(optX, optY,
                ReplayStyle::drawSettingsIcon, 7, ReplayStyle.tooltip(ReplayKeyBindings.OPTIONS),
                () -> this.setSettingsOpen(!this.settingsPanel.isOpen())));
        GhostToggleButton ghost = this.method_25411(new GhostToggleButton(this.playback, gsX, gsY));
        // The player grid is anchored just left of the ghost toggle and above the row.
        // layoutSelectors moves this anchor to the player selector on every call.
        this.playerGrid = new PlayerGridWidget(this.playback, this.field_22789,
                gsX - 4, row - 4);
        this.playerSelector = this.method_25411(new PlayerSelectorWidget(this.playback,
                gsX - 4, row, () -> this.openPlayerGrid()));
        this.cameraSelector = this.method_25411(new CameraModeWidget(this.playback,
                this.playerSelector.getLeftEdge() - 4, row));
        // One shared callback lets every transport button resync the slider after it moves the
        // playhead.
        Runnable onSeek = () -> this.timeSliderWidget.updateValue();
        TransportButton back = this.method_25411(new TransportButton(this.playback, TransportButton.Action.SEEK_BACK,
                playPauseX, row, onSeek));
        TransportButton play = this.method_25411(new TransportButton(this.playback, TransportButton.Action.PLAY_PAUSE,
                playPauseX + step, row, onSeek));
        TransportButton forward = this.method_25411(new TransportButton(this.playback, TransportButton.Action.SEEK_FORWARD,
                playPauseX + step * 2, row, onSeek));
        // The first layout is done now, so that the selectors have positions before the tutorial
        // anchors and the first click.
        this.layoutSelectors();
        this.tutorialAnchors.clear();
        this.tutorialAnchors.put(ReplayTutorial.Anchor.TIMELINE, new net.minecraft.class_339[]{this.timeSliderWidget});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.PLAY_PAUSE, new net.minecraft.class_339[]{play});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.SEEK, new net.minecraft.class_339[]{back, forward});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.GO_TO_TIME, new net.minecraft.class_339[]{goTo});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.SPEED, new net.minecraft.class_339[]{this.speedSelector});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.SPLITS, new net.minecraft.class_339[]{splits});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.ALIGN, new net.minecraft.class_339[]{align});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.PATHING, new net.minecraft.class_339[]{path});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.CAMERA_VALUE, new net.minecraft.class_339[]{this.cameraValueWidget});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.CAMERA_MODE, new net.minecraft.class_339[]{this.cameraSelector});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.PLAYER, new net.minecraft.class_339[]{this.playerSelector});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.GHOST, new net.minecraft.class_339[]{ghost});
        this.tutorialAnchors.put(ReplayTutorial.Anchor.SETTINGS, new net.minecraft.class_339[]{settings});
        // The first-time tutorial is started only for a replay that is not live.
        if (!this.playback.isLive()) {
            ReplayTutorial.startIfFirstTime();
        }
        // The panel widgets are registered last. method_25394 skips them in the base pass and
        // draws them after the blur capture, so they appear above everything else.
        this.method_25411(this.playerGrid);
        this.method_25411(this.splitsGrid);
        this.method_25411(this.alignPanel);
        // Each panel builds its widgets through this callback, so they join the screen's widgets
        // and are rebuilt together with it.
        this.settingsPanel.build(w -> this.method_25411(w), this.field_22789, this.field_22790);
        this.dragonPanel.build(w -> this.method_25411(w), this.field_22789, this.field_22790);
        this.goToTime.build(w -> this.method_25411(w), this.field_22793,
                this.field_22789, this.field_22790, this.playback.getMaxTicks(), this::applyGoToTime);
        // If a rebuild happens mid-drag, refocusing the slider and passing true to method_25398
        // keeps the playhead drag going.
        if (this.timeSliderWidget.isDraggingPlayhead()) {
            this.method_25395(this.timeSliderWidget);
            this.method_25398(true);
        }
    }

    /**
     * Opening closes every other panel, resets PathTrails to its ROOT page and shows a notice.
     * Closing only hides the panel.
     */
    private void setPathingOpen(boolean open) {
        if (open) {
            this.closeOtherPanels(ReplayControls.Panel.PATHING);
            PathTrails.setPage(PathTrails.Page.ROOT);
            ReplayNotice.show("projectelo.notice.pathing");
        }
        this.pathingPanel.setOpen(open);
    }

    private void setSettingsOpen(boolean open) {
        if (open) {
            this.closeOtherPanels(ReplayControls.Panel.OPTIONS);
            ReplayNotice.show("projectelo.notice.options");
        }
        this.settingsPanel.setOpen(open);
    }

    private void setDragonOpen(boolean open) {
        if (open) {
            this.closeOtherPanels(ReplayControls.Panel.DRAGON);
            ReplayNotice.show("projectelo.notice.dragon");
        }
        this.dragonPanel.setOpen(open);
    }

    /**
     * Besides toggling the panel, this sets swallowNextChar and calls method_1462 with the same
     * flag. method_25432 calls it with false again when the screen goes away.
     */
    private void setGoToTimeOpen(boolean open) {
        if (open) {
            this.closeOtherPanels(ReplayControls.Panel.GO_TO_TIME);
            ReplayNotice.show("projectelo.notice.go_to_time");
        }
        this.goToTime.setOpen(open);
        this.swallowNextChar = open;
        this.getClient().field_1774.method_1462(open);
        // The fields are filled from the current playback and the first field is focused only on
        // opening, so closing keeps no stale focus work.
        if (!open) {
            return;
        }
        this.goToTime.fillFrom(this.playback);
        this.goToTime.focusFirst();
    }

    /**
     * The tutorial is told first, then the seek runs with afterSeek as its callback to resync the
     * slider, and only after that is the panel closed and the click sound played.
     */
    private void applyGoToTime() {
        ReplayTutorial.signal(ReplayTutorial.Signal.GO_TO_TIME_APPLIED);
        // readTick receives getMaxTicks as its limit, so the value typed in the fields is read
        // against the replay length.
        this.playback.moveToTick(this.goToTime.readTick(this.playback.getMaxTicks()), this::afterSeek);
        this.setGoToTimeOpen(false);
        ReplayStyle.playClick();
    }

    public boolean method_25421() {
        return false;
    }

    /**
     * Draws one time box with its label centred horizontally. With a timeBoxWidth of 46 and a text
     * width of 30, the text starts 8 pixels in, and it sits TIME_BOX_PADDING below the top.
     */
    private void renderTimeBox(class_4587 matrices, int x, int y, String text) {
        ReplayStyle.drawBox(matrices, x, y, this.timeBoxWidth, TIME_BOX_HEIGHT, false, false);
        int textX = x + (this.timeBoxWidth - this.field_22793.method_1727(text)) / 2;
        int textY = y + TIME_BOX_PADDING;
        this.field_22793.method_1720(matrices, text, textX, textY, 16777215);
    }

    /**
     * Called after any seek that this screen starts, so the slider's value follows the new
     * playback position.
     */
    @Override
    public void afterSeek() {
        this.timeSliderWidget.updateValue();
    }


    /**
     * Any expanded drop-up is collapsed first, then every open panel other than keep is closed.
     * Panels with side effects are closed through their setXOpen(false) helper, so go-to-time also
     * clears swallowNextChar. Passing null closes everything.
     */
    public void closeOtherPanels(@Nullable ReplayControls.Panel keep) {
        this.collapsePopupsExcept(null);
        if (keep != ReplayControls.Panel.PLAYERS && this.playerGrid.isOpen()) {
            this.playerGrid.close();
        }
        if (keep != ReplayControls.Panel.SPLITS && this.splitsGrid.isOpen()) {
            this.splitsGrid.close();
        }
        if (keep != ReplayControls.Panel.OPTIONS && this.settingsPanel.isOpen()) {
            this.setSettingsOpen(false);
        }
        if (keep != ReplayControls.Panel.GO_TO_TIME && this.goToTime.isOpen()) {
            this.setGoToTimeOpen(false);
        }
        if (keep != ReplayControls.Panel.PATHING && this.pathingPanel.isOpen()) {
            this.setPathingOpen(false);
        }
        if (keep != ReplayControls.Panel.ALIGN && this.alignPanel.isOpen()) {
            this.alignPanel.close();
        }
        if (keep != ReplayControls.Panel.DRAGON && this.dragonPanel.isOpen()) {
            this.setDragonOpen(false);
        }
    }

    /**
     * Unlike togglePanel, this always opens the grid, after closing the other panels.
     */
    private void openSplitsGrid() {
        this.closeOtherPanels(ReplayControls.Panel.SPLITS);
        this.splitsGrid.open();
        ReplayNotice.show("projectelo.notice.splits");
    }

    private void openPlayerGrid() {
        this.closeOtherPanels(ReplayControls.Panel.PLAYERS);
        this.playerGrid.open();
    }

    /**
     * Returns false when the request cannot be honoured, meaning go-to-time during an alignment,
     * align when it is unavailable, or dragon when it is closed and its overlay is unavailable.
     * Every other case returns true.
     */
    public boolean togglePanel(ReplayControls.Panel panel) {
        switch (panel) {
            // For PLAYERS a closed grid is not simply opened: the request goes to
            // cycleFocusedPlayer, which either cycles the camera target directly or opens the
            // grid.
            case PLAYERS -> {
                if (!this.playerGrid.isOpen()) {
                    return this.cycleFocusedPlayer();
                }
                this.playerGrid.close();
            }
            case SPLITS -> {
                if (this.splitsGrid.isOpen()) {
                    this.splitsGrid.close();
                } else {
                    this.openSplitsGrid();
                }
            }
            case OPTIONS -> this.setSettingsOpen(!this.settingsPanel.isOpen());
            case GO_TO_TIME -> {
                // An open go-to-time panel can still be closed during an alignment. Only opening
                // it is refused.
                if (this.playback.getAlignment() != null && !this.goToTime.isOpen()) {
                    return false;
                }
                this.setGoToTimeOpen(!this.goToTime.isOpen());
            }
            case PATHING -> this.setPathingOpen(!this.pathingPanel.isOpen());
            case ALIGN -> {
                if (this.alignPanel.isOpen()) {
                    this.alignPanel.close();
                } else if (this.alignPanel.isAvailable()) {
                    this.closeOtherPanels(ReplayControls.Panel.ALIGN);
                    this.alignPanel.open();
                } else {
                    return false;
                }
            }
            case DRAGON -> {
                // An open dragon panel can always be closed, even once its overlay stops being
                // available.
                if (this.dragonPanel.isOpen() || DragonOverlay.isAvailable()) {
                    this.setDragonOpen(!this.dragonPanel.isOpen());
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * With two or fewer players, focus is cycled in place through ReplayControls and its result is
     * returned. With three or more, the grid is opened so one can be chosen, and true is returned.
     */
    private boolean cycleFocusedPlayer() {
        if (this.playback.getPlayers().size() <= 2) {
            return ReplayControls.cycleFocusedPlayer(this.playback);
        }
        this.openPlayerGrid();
        return true;
    }

    /**
     * Draws the timeline hover box just below the slider. A marker player adds an 8-pixel face
     * plus a 4-pixel gap before the text.
     */
    private void renderTimelineTooltip(class_4587 matrices, String time, @Nullable UUID markerPlayer, int mouseX) {
        int faceArea = markerPlayer == null ? 0 : FACE_SIZE + TIME_BOX_GAP;
        int width = faceArea + this.field_22793.method_1727(time) + TIME_BOX_PADDING * 2;

        // The box is centred on the pointer and clamped to the margins. For example, with a width
        // of 50, mouseX 20 and field_22789 at 400, the clamp range is 10 to 340, so the box is
        // placed at x 10 instead of -5.
        int x = class_3532.method_15340(mouseX - width / 2, TIME_BOX_MARGIN, this.field_22789 - TIME_BOX_MARGIN - width);
        int y = this.timeSliderWidget.field_22761 + 12 + TIME_BOX_GAP;
        ReplayStyle.drawBox(matrices, x, y, width, TIME_BOX_HEIGHT, false, false);
        if (markerPlayer != null) {
            RenderUtils.renderPlayerHead(markerPlayer, matrices, x + TIME_BOX_PADDING, y + TIME_BOX_PADDING, FACE_SIZE, FACE_SIZE);
        }
        this.field_22793.method_1720(matrices, time, x + TIME_BOX_PADDING + faceArea, y + TIME_BOX_PADDING, -1);
    }

    /**
     * Finds the widget whose text should show as a tooltip. There is none when tooltips are off,
     * when any drop-up is expanded, or when no panel is open and the mode is not FULL.
     */
    @Nullable
    private class_339 getTooltipWidget(int mouseX, int mouseY) {
        if (!ReplaySettings.isShowTooltips()) {
            return null;
        }
        if (this.playerSelector.isExpanded() || this.cameraSelector.isExpanded() || this.speedSelector.isExpanded() || this.cameraValueWidget.isExpanded()) {
            return null;
        }
        if (!this.isOverlayOpen() && ReplayUi.getMode() != ReplayUi.Mode.FULL) {
            return null;
        }
        // With a panel open, only the settings panel widgets are searched. Otherwise field_22791
        // is searched, and the first visible widget under the pointer with non-empty text from
        // method_25369 wins.
        for (class_339 widget : this.isOverlayOpen() ? this.settingsPanel.getWidgets() : this.field_22791) {
            if (widget.field_22764 && widget.method_25405(mouseX, mouseY)
                    && !widget.method_25369().getString().isEmpty()) {
                return widget;
            }
        }
        return null;
    }

    private void renderKeyTooltip(class_4587 matrices, class_339 widget, boolean panelOpen, int mouseX, int mouseY) {
        class_2561 text = widget.method_25369();
        int width = this.field_22793.method_27525(text) + TIME_BOX_PADDING * 2;
        // With a panel open, the tooltip follows the pointer, offset by 12. Otherwise it is
        // centred above the widget, with a gap of TIME_BOX_GAP, and clamped on both axes.
        int anchorX = panelOpen ? mouseX + 12 : widget.field_22760 + widget.method_25368() / 2 - width / 2;
        int x = class_3532.method_15340(anchorX, TIME_BOX_MARGIN, this.field_22789 - TIME_BOX_MARGIN - width);
        int y = panelOpen ? class_3532.method_15340(mouseY - 12, TIME_BOX_MARGIN, this.field_22790 - TIME_BOX_MARGIN - TIME_BOX_HEIGHT) : widget.field_22761 - TIME_BOX_GAP - TIME_BOX_HEIGHT;
        ReplayStyle.drawBox(matrices, x, y, width, TIME_BOX_HEIGHT, false, false);
        this.field_22793.method_27517(matrices, text, x + TIME_BOX_PADDING, y + TIME_BOX_PADDING, -1);
    }

    /**
     * The replay screen to bring back once a world transition screen has finished. It is only set
     * by keepOpenAcrossDimensionChange.
     */
    private static ReplayScreen pendingReopen;
    /**
     * Set just before a deliberate close, so that keepOpenAcrossDimensionChange lets the next null
     * screen through once and then clears it.
     */
    private static boolean closingByUser;

    /**
     * Decides which screen is shown when incoming replaces current. While current is a
     * ReplayScreen, a null incoming is refused unless closingByUser is set, and a transition
     * screen is let through after the replay screen is saved in pendingReopen. While a screen is
     * pending, further transition screens pass, a null incoming brings the saved screen back, and
     * any other screen drops it.
     */
    public static class_437 keepOpenAcrossDimensionChange(class_437 incoming, class_437 current) {
        if (current instanceof ReplayScreen) {
            if (incoming == null) {
                if (closingByUser) {
                    closingByUser = false;
                    return null;
                }
                return current;
            }
            // For example, a class_435 arriving over the replay screen is shown and pendingReopen
            // is set. A class_434 after it passes through as well, and the later null returns the
            // same ReplayScreen instance.
            if (isWorldTransitionScreen(incoming)) {
                pendingReopen = (ReplayScreen) current;
            }
            return incoming;
        }
        if (pendingReopen != null) {
            if (isWorldTransitionScreen(incoming)) {
                return incoming;
            }
            if (incoming == null) {
                ReplayScreen restored = pendingReopen;
                pendingReopen = null;
                return restored;
            }
            pendingReopen = null;
        }
        return incoming;
    }

    private static boolean isWorldTransitionScreen(class_437 screen) {
        return screen instanceof class_435 || screen instanceof net.minecraft.class_434 || screen instanceof net.minecraft.class_3928;
    }

    @Override
    public void method_25419() {
        // The flag is set before super runs, so that the null screen request that follows is
        // honoured by keepOpenAcrossDimensionChange instead of being refused.
        closingByUser = true;
        super.method_25419();
    }

    /**
     * Clears both static flags first, so that nothing reopens the replay screen, then resets UI,
     * notice, camera and trail state and stops the world. The parent is
     * ReplayManager.LAST_REPLAY_SCREEN, or a new class_442 when that is null.
     */
    public static void exitReplay() {
        pendingReopen = null;
        closingByUser = false;
        ReplayUi.reset();
        ReplayNotice.clear();
        ReplayEventNotice.clear();
        PlayerCamera.reset();
        PathTrails.clear();
        WorldCreator.getInstance().stopWorld();
        class_437 parent = ReplayManager.LAST_REPLAY_SCREEN;
        class_310.method_1551().method_1507(parent != null ? parent : new class_442());
    }

    /**
     * In FULL mode this opens the screen only when no screen at all is shown. In any other mode an
     * open replay screen is closed, unless a panel is open, with closingByUser set and
     * pendingReopen cleared so the null request gets through.
     */
    public static void applyUiMode() {
        class_310 client = class_310.method_1551();
        boolean full = ReplayUi.getMode() == ReplayUi.Mode.FULL;
        boolean open = client.field_1755 instanceof ReplayScreen;
        if (full) {
            if (!open && client.field_1755 == null) {
                openForPanel();
            }
        } else if (open && !((ReplayScreen) client.field_1755).isOverlayOpen()) {
            pendingReopen = null;
            closingByUser = true;
            client.method_1507(null);
        }
    }

    @Nullable
    public static ReplayControls.PanelHost activeHost() {
        class_437 current = class_310.method_1551().field_1755;
        return current instanceof ReplayScreen ? (ReplayScreen) current : null;
    }

    /**
     * Reuses the open replay screen if there is one. Otherwise a screen is only created when a
     * replay processor is present, shouldStopTick is true and its frames are loaded, and null is
     * returned if not.
     */
    public static ReplayControls.PanelHost openForPanel() {
        // An open replay screen is returned as is, so repeated calls never stack screens.
        class_310 client = class_310.method_1551();
        ReplayControls.PanelHost open = activeHost();
        if (open != null) {
            return open;
        }
        return PelbeBexClient.getReplayProcessor()
                .filter(processor -> processor.shouldStopTick() && !processor.isLoading())
                .map(processor -> {
                    // The new screen has no parent and wraps the processor in
                    // ProcessorReplayPlayback. It is passed to method_1507 before it is returned.
                    ReplayScreen screen = new ReplayScreen(null, new ProcessorReplayPlayback(processor));
                    client.method_1507(screen);
                    return screen;
                })
                .orElse(null);
    }

    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Layout, pathing data and dragon availability are refreshed before any drawing, so
        // positions and visibility match this frame.
        this.layoutSelectors();
        this.pathingPanel.refresh(this.playback, this.field_22789, this.field_22790);
        this.dragonButton.field_22764 = DragonOverlay.isAvailable();
        // If the dragon overlay stops being available while its panel is open, the panel is closed
        // through the normal path.
        if (!this.dragonButton.field_22764 && this.dragonPanel.isOpen()) {
            this.setDragonOpen(false);
        }
        // While the tutorial blocks the pointer, every widget receives -1 coordinates, so nothing
        // shows hover state.
        boolean tutorialBlocks = ReplayTutorial.blocksPointer(this, mouseX, mouseY);
        int mx = tutorialBlocks ? -1 : mouseX;
        int my = tutorialBlocks ? -1 : mouseY;
        boolean overlayOpen = this.isOverlayOpen();
        boolean fullMode = ReplayUi.getMode() == ReplayUi.Mode.FULL;
        java.util.List<class_339> popups = fullMode ? this.getExpandedPopups() : java.util.Collections.emptyList();
        // The base widgets lose hover when a panel is open or the pointer is over an expanded
        // drop-up, so only the top layer reacts.
        boolean popupHovered = overlayOpen || popups.stream().anyMatch(widget -> isOver(widget, mx, my));
        int baseMouseX = popupHovered ? -1 : mx;
        int baseMouseY = popupHovered ? -1 : my;
        java.util.List<class_339> overlayWidgets = this.getOverlayWidgets();
        int origin = this.playback.getTimelineOrigin();
        // The base widgets, time boxes and counters are drawn only in FULL mode. Panels and
        // drop-ups are left out of this pass, so they are drawn once, later and on top.
        if (fullMode) {
            for (class_339 w : this.field_22791) {
                if (!overlayWidgets.contains(w) && !popups.contains(w)) {
                    w.method_25394(matrices, baseMouseX, baseMouseY, delta);
                }
            }
            int timeBoxY = ReplayStyle.bottomRowY(this.field_22790);
            // Both labels are relative to getTimelineOrigin, so they can be negative. For example,
            // with an origin of 200 and a current tick of 150, the left box shows the signed form
            // of -50.
            this.renderTimeBox(matrices, TIME_BOX_MARGIN, timeBoxY,
                    TimeFormat.signedFromTicks(this.playback.getCurrentTicks() - origin));
            this.renderTimeBox(matrices, this.field_22789 - TIME_BOX_MARGIN - this.timeBoxWidth, timeBoxY,
                    TimeFormat.signedFromTicks(this.playback.getTimelineEnd() - origin));
            ReplayCounters.render(matrices, this.getClient(), this.field_22789, this.field_22790);
        }

        // The blur capture wraps the layer of popups and panels. release is called afterwards in
        // every case.
        if (overlayOpen || !popups.isEmpty()) {
            ReplayBlur.capture();
        }
        // With a panel open, the drop-ups get -1 coordinates, so hover stays with the panel.
        int popupMx = overlayOpen ? -1 : mx;
        int popupMy = overlayOpen ? -1 : my;
        for (class_339 widget : popups) {
            widget.method_25394(matrices, popupMx, popupMy, delta);
        }
        this.pathingPanel.render(matrices, this.field_22793, mx, my);
        this.settingsPanel.render(matrices);
        this.dragonPanel.render(matrices, this.field_22793, this.playback, mx, my);
        this.goToTime.render(matrices, this.field_22793);
        for (class_339 widget : overlayWidgets) {
            widget.method_25394(matrices, mx, my, delta);
        }
        ReplayBlur.release();
        ReplayTutorial.render(matrices, this, ReplayTutorial.Place.SCREEN, this.field_22789, this.field_22790, mouseX, mouseY);
        // The timeline tooltip needs FULL mode, no open panel and the pointer over the slider. The
        // marker lookup and focused tick use MouseUtils coordinates, and the tooltip x uses the
        // raw mouseX.
        boolean hoverTimeline = fullMode && !overlayOpen && this.timeSliderWidget.method_25405(mx, my);
        class_339 tooltipWidget = this.getTooltipWidget(mx, my);
        // Without either tooltip, the frame ends here and the second blur pass is skipped.
        if (!hoverTimeline && tooltipWidget == null) {
            return;
        }
        ReplayBlur.capture();
        if (hoverTimeline) {
            TimelineMarkers.Marker hovered = this.timeSliderWidget.getHoveredMarker(MouseUtils.getGuiX(), MouseUtils.getGuiY());
            String time = hovered != null ? hovered.getLabel() : TimeFormat.signedFromTicks(this.timeSliderWidget.getFocusedTick(MouseUtils.getGuiX()) - origin);
            this.renderTimelineTooltip(matrices, time, hovered == null ? null : hovered.getPlayer(), mouseX);
        }
        if (tooltipWidget != null) {
            this.renderKeyTooltip(matrices, tooltipWidget, overlayOpen, mx, my);
        }
        ReplayBlur.release();
    }

    /**
     * Returns {x, y, width, height} of the smallest box around all widgets for the anchor, or null
     * for an unmapped anchor. For example, widgets at (100,200) and (140,200), both 14 by 14, give
     * {100, 200, 54, 14}.
     */
    @Nullable
    public int[] getAnchorBounds(ReplayTutorial.Anchor anchor) {
        net.minecraft.class_339[] widgets = this.tutorialAnchors.get(anchor);
        if (widgets == null) {
            return null;
        }
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (net.minecraft.class_339 widget : widgets) {
            left = Math.min(left, widget.field_22760);
            top = Math.min(top, widget.field_22761);
            right = Math.max(right, widget.field_22760 + widget.method_25368());
            bottom = Math.max(bottom, widget.field_22761 + widget.method_25364());
        }
        return new int[]{left, top, right - left, bottom - top};
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public int[] getMenuBounds(ReplayTutorial.Menu menu) {
        // Each menu reports bounds only while it is open or expanded. A closed menu, or any menu
        // not listed, gives null.
        switch (menu) {
            case GO_TO_TIME -> {
                return this.goToTime.isOpen() ? this.goToTime.getBounds() : null;
            }
            case SPEED -> {
                return this.speedSelector.isExpanded() ? widgetBounds(this.speedSelector) : null;
            }
            case SPLITS -> {
                return this.splitsGrid.isOpen() ? widgetBounds(this.splitsGrid) : null;
            }
            case ALIGN -> {
                return this.alignPanel.isOpen() ? widgetBounds(this.alignPanel) : null;
            }
            case PATHING -> {
                return this.pathingPanel.isOpen() ? this.pathingPanel.getBounds() : null;
            }
            case CAMERA_VALUE -> {
                return this.cameraValueWidget.isExpanded() ? widgetBounds(this.cameraValueWidget) : null;
            }
            case SETTINGS -> {
                return this.settingsPanel.isOpen() ? this.settingsPanel.getBounds() : null;
            }
            case PLAYER_GRID -> {
                return this.playerGrid.isOpen() ? widgetBounds(this.playerGrid) : null;
            }
        }
        return null;
    }

    /**
     * Bounds in the same {x, y, width, height} order as getAnchorBounds.
     */
    private static int[] widgetBounds(net.minecraft.class_339 widget) {
        return new int[]{widget.field_22760, widget.field_22761, widget.method_25368(), widget.method_25364()};
    }

    @Override
    public boolean isAvailable(ReplayTutorial.Anchor anchor) {
        switch (anchor) {
            case GO_TO_TIME -> {
                return this.playback.getAlignment() == null;
            }
            case ALIGN -> {
                return this.alignPanel.isAvailable();
            }
            // The player selector and ghost toggle count as available only when the replay has
            // more than one player.
            case PLAYER, GHOST -> {
                return this.playback.getPlayers().size() > 1;
            }
            default -> {
                return true;
            }
        }
    }

    @Override
    public void closeMenus() {
        this.closeOtherPanels(null);
    }


    /**
     * True when any of the seven panels is open. Expanded drop-ups do not count, and they are
     * tracked by getExpandedPopups.
     */
    public boolean isOverlayOpen() {
        return this.playerGrid.isOpen() || this.splitsGrid.isOpen() || this.alignPanel.isOpen()
                || this.settingsPanel.isOpen() || this.goToTime.isOpen()
                || this.pathingPanel.isOpen() || this.dragonPanel.isOpen();
    }

    /**
     * A fresh list on each call: settings, dragon and go-to-time widgets, then the three grid
     * panels. The pathing panel is drawn by itself and is not included.
     */
    private java.util.List<class_339> getOverlayWidgets() {
        java.util.List<class_339> widgets = new java.util.ArrayList<>(this.settingsPanel.getWidgets());
        widgets.addAll(this.dragonPanel.getWidgets());
        widgets.addAll(this.goToTime.getWidgets());
        widgets.add(this.playerGrid);
        widgets.add(this.splitsGrid);
        widgets.add(this.alignPanel);
        return widgets;
    }

    /**
     * Drop-ups that are expanded, in a fixed order. They are drawn in this order, so a later one
     * lands above an earlier one.
     */
    private java.util.List<class_339> getExpandedPopups() {
        java.util.List<class_339> popups = new java.util.ArrayList<>();
        if (this.playerSelector.isExpanded()) popups.add(this.playerSelector);
        if (this.cameraSelector.isExpanded()) popups.add(this.cameraSelector);
        if (this.speedSelector.isExpanded()) popups.add(this.speedSelector);
        if (this.cameraValueWidget.isExpanded()) popups.add(this.cameraValueWidget);
        return popups;
    }

    /**
     * Collapses every drop-up except keep. Passing null collapses all of them.
     */
    private void collapsePopupsExcept(class_339 keep) {
        if (this.playerSelector != keep) this.playerSelector.collapse();
        if (this.cameraSelector != keep) this.cameraSelector.collapse();
        if (this.speedSelector != keep) this.speedSelector.collapse();
        if (this.cameraValueWidget != keep) this.cameraValueWidget.collapse();
    }

    private static boolean isOver(class_339 widget, double mouseX, double mouseY) {
        return ReplayStyle.isWithin(mouseX, mouseY, widget.field_22760, widget.field_22761, widget.method_25368(), widget.method_25364());
    }

    /**
     * The first widget that accepts the click gets focus, and a button 0 click also calls
     * method_25398 with true. The method returns true in every case, so the click is consumed even
     * when no widget accepts it.
     */
    private boolean clickWidgets(java.util.List<class_339> widgets, double mouseX, double mouseY, int button) {
        for (class_339 widget : widgets) {
            if (widget.method_25402(mouseX, mouseY, button)) {
                this.method_25395(widget);
                if (button == 0) {
                    this.method_25398(true);
                }
                return true;
            }
        }
        return true;
    }

    public void method_25393() {
        super.method_25393();
        // The slider and go-to-time fields are ticked after super.
        this.timeSliderWidget.tick();
        this.goToTime.tick();
    }

    @Override
    public void method_25432() {
        super.method_25432();
        // Undoes the call made in setGoToTimeOpen, so the flag is false after the screen goes away
        // even if go-to-time was left open.
        this.getClient().field_1774.method_1462(false);
    }

    private void layoutSelectors() {
        // Rebuilds the right-hand stack exactly as method_25426 did. The two place(14) calls skip
        // the settings and ghost slots, so the selectors line up to their left.
        ReplayRowStack stack = new ReplayRowStack(this.controlRightEdge, this.transportRightEdge + 4, this.controlRowY, true);
        stack.place(14);
        stack.place(14);
        placeSelector(stack, this.playerSelector);
        placeSelector(stack, this.cameraSelector);
        // The player grid is re-anchored at the player selector's right edge, 4 pixels above its
        // row, so it follows the selector's current width.
        this.playerGrid.setAnchor(this.playerSelector.getLeftEdge() + this.playerSelector.getBoxWidth(), this.playerSelector.getRowY() - 4);
    }

    private static void placeSelector(ReplayRowStack stack, DropUpWidget selector) {
        // The cap is applied before getBoxWidth is read, and place returns the left x for that
        // width, so the right edge is x plus width.
        selector.setMaxWidth(stack.getRowWidth());
        int width = selector.getBoxWidth();
        int x = stack.place(width);
        selector.setRowY(stack.getY());
        selector.setRightEdge(x + width);
    }

    /**
     * Clicks are routed by priority: the tutorial first, then the first open panel, then expanded
     * drop-ups, then the normal widgets. A click outside an open pathing, settings, dragon or
     * go-to-time panel closes it and is consumed.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (ReplayTutorial.mouseClicked(this, mouseX, mouseY)) {
            return true;
        }
        if (ReplayTutorial.blocksPointer(this, mouseX, mouseY)) {
            return true;
        }
        // An open player or splits grid takes the whole click and returns its own result.
        if (this.playerGrid.isOpen()) {
            return this.playerGrid.method_25402(mouseX, mouseY, button);
        }
        if (this.splitsGrid.isOpen()) {
            return this.splitsGrid.method_25402(mouseX, mouseY, button);
        }
        if (this.alignPanel.isOpen()) {
            return this.clickWidgets(java.util.Collections.singletonList(this.alignPanel), mouseX, mouseY, button);
        }
        if (this.pathingPanel.isOpen()) {
            if (this.pathingPanel.isInside(mouseX, mouseY)) {
                return this.pathingPanel.mouseClicked(mouseX, mouseY);
            }
            this.setPathingOpen(false);
            ReplayStyle.playClick();
            return true;
        }
        if (this.settingsPanel.isOpen()) {
            if (this.settingsPanel.isInside(mouseX, mouseY)) {
                return this.clickWidgets(this.settingsPanel.getWidgets(), mouseX, mouseY, button);
            }
            this.setSettingsOpen(false);
            ReplayStyle.playClick();
            return true;
        }
        if (this.dragonPanel.isOpen()) {
            if (!this.dragonPanel.isInside(mouseX, mouseY)) {
                this.setDragonOpen(false);
                ReplayStyle.playClick();
                return true;
            }
            // Inside the dragon panel, a scrollbar grab comes first, then a hit row, which seeks
            // to its tick when it is not negative, then the panel's widgets.
            if (this.dragonPanel.startScrollbarDrag(mouseX, mouseY)) {
                return true;
            }
            int hitTick = this.dragonPanel.clickedHitTick(mouseX, mouseY);
            if (hitTick >= 0) {
                ReplayStyle.playClick();
                this.playback.moveToTick(hitTick, this::afterSeek);
                return true;
            }
            return this.clickWidgets(this.dragonPanel.getWidgets(), mouseX, mouseY, button);
        }
        if (this.goToTime.isOpen()) {
            if (this.goToTime.isInside(mouseX, mouseY)) {
                return this.clickWidgets(this.goToTime.getWidgets(), mouseX, mouseY, button);
            }
            this.setGoToTimeOpen(false);
            ReplayStyle.playClick();
            return true;
        }
        // Outside FULL mode no controls are shown, so clicks are consumed without reaching any
        // widget.
        if (ReplayUi.getMode() != ReplayUi.Mode.FULL) {
            return true;
        }
        // Layout is refreshed so hit tests use the same positions as the last drawn frame.
        this.layoutSelectors();
        for (class_339 popup : this.getExpandedPopups()) {
            if (isOver(popup, mouseX, mouseY)) {
                return this.clickWidgets(java.util.Collections.singletonList(popup), mouseX, mouseY, button);
            }
        }
        // Drop-ups are compared before and after super, so one that has just expanded collapses
        // the others.
        java.util.List<class_339> before = this.getExpandedPopups();
        boolean handled = super.method_25402(mouseX, mouseY, button);
        for (class_339 popup : this.getExpandedPopups()) {
            if (!before.contains(popup)) {
                this.collapsePopupsExcept(popup);
            }
        }
        // A click that no widget takes collapses every drop-up, and the click sound plays only if
        // one was actually expanded.
        if (!handled) {
            boolean wasExpanded = this.playerSelector.isExpanded() || this.cameraSelector.isExpanded()
                    || this.speedSelector.isExpanded() || this.cameraValueWidget.isExpanded();
            this.playerSelector.collapse();
            this.cameraSelector.collapse();
            this.speedSelector.collapse();
            this.cameraValueWidget.collapse();
            if (wasExpanded) {
                ReplayStyle.playClick();
            }
        }
        return handled;
    }

    /**
     * A grabbed dragon scrollbar takes every drag until it is released. Other drags go to super.
     */
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (!this.dragonPanel.isDraggingScrollbar()) {
            return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        }
        this.dragonPanel.dragScrollbar(mouseY);
        return true;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        // The scrollbar is released on every button release, and super still runs.
        this.dragonPanel.releaseScrollbar();
        return super.method_25406(mouseX, mouseY, button);
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // An open align panel takes every scroll. The dragon panel takes one only if it consumes
        // it.
        if (this.alignPanel.isOpen()) {
            return this.alignPanel.method_25401(mouseX, mouseY, amount);
        }
        if (this.dragonPanel.isOpen() && this.dragonPanel.mouseScrolled(mouseX, mouseY, amount)) {
            return true;
        }
        // Outside FULL mode, scrolls are consumed without reaching any widget.
        if (ReplayUi.getMode() != ReplayUi.Mode.FULL) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    public boolean method_25400(char chr, int modifiers) {
        // Only the first character after go-to-time opens is checked. A non-digit is dropped, and
        // a digit passes on to the fields.
        if (this.swallowNextChar) {
            this.swallowNextChar = false;
            if (!Character.isDigit(chr)) {
                return true;
            }
        }
        if (this.goToTime.isOpen() && this.goToTime.charTyped(chr, modifiers)) {
            return true;
        }
        return super.method_25400(chr, modifiers);
    }

    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        // Only releases of F3 are handled here. If another key was used while F3 was held,
        // the release only clears that state and toggles nothing.
        if (keyCode != GLFW.GLFW_KEY_F3) {
            return super.method_16803(keyCode, scanCode, modifiers);
        }
        KeyboardAccessor access = (KeyboardAccessor) this.field_22787.field_1774;
        if (access.getSwitchF3State()) {
            access.setSwitchF3State(false);
        } else if (this.method_25442()) {
            ReplayPieChart.toggle();
        } else {
            // field_1866 is flipped, and field_1893 is true only if field_1866 is now true and
            // method_25443 returns true.
            this.field_22787.field_1690.field_1866 = !this.field_22787.field_1690.field_1866;
            this.field_22787.field_1690.field_1893 = this.field_22787.field_1690.field_1866 && this.method_25443();
        }
        return true;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While F3 is held, every other key goes through invokeProcessF3 and is consumed. A
        // successful combination marks the state, so the later release toggles nothing.
        if (keyCode != GLFW.GLFW_KEY_F3 && class_3675.method_15987(this.field_22787.method_22683().method_4490(), GLFW.GLFW_KEY_F3)) {
            KeyboardAccessor access = (KeyboardAccessor) this.field_22787.field_1774;
            if (access.invokeProcessF3(keyCode)) {
                access.setSwitchF3State(true);
            }
            return true;
        }
        // While go-to-time is open it takes all keys: Escape or its binding closes it, Enter and
        // keypad Enter apply it, and panel keys do nothing.
        if (this.goToTime.isOpen()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE || ReplayKeyBindings.matches(ReplayKeyBindings.GO_TO_TIME, keyCode)) {
                this.setGoToTimeOpen(false);
                ReplayStyle.playClick();
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                this.applyGoToTime();
                return true;
            }
            if (this.goToTime.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
            return super.method_25404(keyCode, scanCode, modifiers);
        }
        // Escape closes only the first open panel, in this order. With nothing open it shows
        // class_433.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && this.playerGrid.isOpen()) {
            this.playerGrid.close();
            ReplayStyle.playClick();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && this.splitsGrid.isOpen()) {
            this.splitsGrid.close();
            ReplayStyle.playClick();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && this.alignPanel.isOpen()) {
            if (!this.alignPanel.closeList()) {
                this.alignPanel.close();
            }
            ReplayStyle.playClick();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && this.pathingPanel.isOpen()) {
            this.setPathingOpen(false);
            ReplayStyle.playClick();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && this.settingsPanel.isOpen()) {
            this.setSettingsOpen(false);
            ReplayStyle.playClick();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && this.dragonPanel.isOpen()) {
            this.setDragonOpen(false);
            ReplayStyle.playClick();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.openScreen(new class_433(true));
            this.field_22787.method_1483().method_4879();
            return true;
        }
        // Keys bound in ReplayKeyBindings are left unhandled here, and false is returned for them.
        if (ReplayKeyBindings.matchesAny(keyCode)) {
            return false;
        }
        // When field_1845 or field_1890 matches, a class_408 is opened with "/" for field_1845 or
        // an empty string for field_1890. The switch is passed to method_18858 rather than run
        // during this key event.
        boolean commandKey = this.field_22787.field_1690.field_1845.method_1417(keyCode, scanCode);
        if (!commandKey && !this.field_22787.field_1690.field_1890.method_1417(keyCode, scanCode)) {
            return super.method_25404(keyCode, scanCode, modifiers);
        }
        this.field_22787.method_18858(() -> this.field_22787.method_1507(new class_408(commandKey ? "/" : "")));
        return true;
    }

}
