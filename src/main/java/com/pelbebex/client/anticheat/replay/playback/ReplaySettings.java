package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_3532;

/**
 * The replay's cosmetic and UI preferences, stored as options.
 */
public class ReplaySettings {

    /** How far the path trail can be cut to, in seconds, behind the playhead. */
    private static final int MINIMUM_TRAIL_SECONDS = 5;
    /**
     * The cut runs from 5 to 60 seconds; changing either end shifts every limited slider position.
     */
    private static final int MAXIMUM_TRAIL_SECONDS = 60;

    /** Slider fraction at which the limited trail reaches its longest cut. */
    private static final double LONGEST_LIMITED_TRAIL = 0.99;

    /** Past this fraction the trail is unlimited. */
    private static final double UNLIMITED_TRAIL = 0.995;

    public static float getGhostOpacity() {
        return SpeedRunOption.getOption(RankedOptions.GHOST_OPACITY);
    }

    public static void setGhostOpacity(float opacity) {
        // Opacity is clamped to 0..1 on write; the getter returns the stored value as is.
        SpeedRunOption.setOption(RankedOptions.GHOST_OPACITY, class_3532.method_15363(opacity, 0.0f, 1.0f));
    }

    public static boolean isShowNameTags() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_NAME_TAGS);
    }

    public static void setShowNameTags(boolean showNameTags) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_NAME_TAGS, showNameTags);
    }

    public static boolean isNoticesInHiddenUi() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_HIDDEN_UI_NOTICES);
    }

    public static void setNoticesInHiddenUi(boolean notices) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_HIDDEN_UI_NOTICES, notices);
    }

    public static boolean isShowTooltips() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_UI_TOOLTIPS);
    }

    public static void setShowTooltips(boolean showTooltips) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_UI_TOOLTIPS, showTooltips);
    }

    public static boolean isMobLabels() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_MOB_LABELS);
    }

    public static void setMobLabels(boolean mobLabels) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_MOB_LABELS, mobLabels);
    }

    public static boolean isContainerLabels() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_CONTAINER_LABELS);
    }

    public static void setContainerLabels(boolean containerLabels) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_CONTAINER_LABELS, containerLabels);
    }

    public static boolean isAutoOpenContainers() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_AUTO_OPEN_CONTAINERS);
    }

    public static void setAutoOpenContainers(boolean autoOpenContainers) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_AUTO_OPEN_CONTAINERS, autoOpenContainers);
    }

    public static boolean isAutoOpenPieChart() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_AUTO_OPEN_PIE_CHART);
    }

    public static void setAutoOpenPieChart(boolean autoOpenPieChart) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_AUTO_OPEN_PIE_CHART, autoOpenPieChart);
    }

    public static boolean isXrayGold() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_XRAY_GOLD);
    }

    public static void setXrayGold(boolean xrayGold) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_XRAY_GOLD, xrayGold);
    }

    public static boolean isXrayChests() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_XRAY_CHESTS);
    }

    public static void setXrayChests(boolean xrayChests) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_XRAY_CHESTS, xrayChests);
    }

    public static boolean isXraySpawners() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_XRAY_SPAWNERS);
    }

    public static void setXraySpawners(boolean xraySpawners) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_XRAY_SPAWNERS, xraySpawners);
    }

    /** The UI mode a recording opens in. */
    public static ReplayUi.Mode getDefaultUiMode() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_DEFAULT_UI_MODE);
    }

    public static void setDefaultUiMode(ReplayUi.Mode mode) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_DEFAULT_UI_MODE, mode);
    }

    /** The camera a recording opens in. */
    public static CameraMode getDefaultCameraMode() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_DEFAULT_CAMERA_MODE);
    }

    public static void setDefaultCameraMode(CameraMode mode) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_DEFAULT_CAMERA_MODE, mode);
    }

    /** Whether the replay tutorial has been seen. */
    public static boolean isTutorialSeen() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_TUTORIAL_SEEN);
    }

    public static void setTutorialSeen(boolean tutorialSeen) {
        SpeedRunOption.setOption(RankedOptions.REPLAY_TUTORIAL_SEEN, tutorialSeen);
    }

    /** The raw trail slider value, a fraction between 0 and 1. */
    public static float getPathTrailFraction() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_PATH_TRAIL);
    }

    public static void setPathTrailFraction(float fraction) {
        // Clamped before storing so the trail math sees only 0 to 1; out-of-range input snaps to
        // an edge, so 1.2 becomes unlimited.
        SpeedRunOption.setOption(RankedOptions.REPLAY_PATH_TRAIL, class_3532.method_15363(fraction, 0.0f, 1.0f));
    }

    /** Whether the trail is unlimited and cuts nothing. */
    public static boolean isPathTrailUnlimited() {
        return isPathTrailUnlimited(getPathTrailFraction());
    }

    /**
     * Whether a slider fraction means the whole trail. Only the far edge of the slider is unlimited.
     */
    public static boolean isPathTrailUnlimited(double fraction) {
        // Strictly greater, so 0.995 itself is still limited. Between 0.99 and 0.995 the slider
        // holds at 60 seconds, a flat band before the unlimited edge.
        return fraction > UNLIMITED_TRAIL;
    }

    /** The trail cut in seconds for the stored slider value. */
    public static int getPathTrailSeconds() {
        // This gives 60 when the trail is unlimited too, so it cannot tell the two apart;
        // isPathTrailUnlimited does.
        return pathTrailSecondsFor(getPathTrailFraction());
    }

    /**
     * The trail cut in seconds for a slider fraction, scaled linearly from the shortest to the
     * longest cut and capped at the longest.
     */
    public static int pathTrailSecondsFor(double fraction) {
        // Fraction 0 gives 5 seconds; 0.5 gives 5 + 55 * 0.5 / 0.99 = 32.8, rounded to 33; from
        // 0.99 up it stays at 60.
        double seconds = MINIMUM_TRAIL_SECONDS
                + (MAXIMUM_TRAIL_SECONDS - MINIMUM_TRAIL_SECONDS) * (Math.min(fraction, LONGEST_LIMITED_TRAIL) / LONGEST_LIMITED_TRAIL);

        // Rounds half up; for fractions of 0 or more the result stays between 5 and 60, since the
        // fraction is capped before scaling.
        return (int) Math.round(seconds);
    }

    /** The glow distance in blocks, kept between 0 and 64. */
    public static int getGlowDistance() {
        return SpeedRunOption.getOption(RankedOptions.REPLAY_GLOW_DISTANCE);
    }

    public static void setGlowDistance(int distance) {
        // Out-of-range distances are clamped rather than rejected, so -5 stores 0 and 100 stores
        // 64.
        SpeedRunOption.setOption(RankedOptions.REPLAY_GLOW_DISTANCE, class_3532.method_15340(distance, 0, 64));
    }
}
