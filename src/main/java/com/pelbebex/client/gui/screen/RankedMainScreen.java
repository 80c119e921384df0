/*
 * Builds the ranked home screen and keeps it in step with the shared socket. Opening the screen
 * starts a connection unless it is told not to, or a connection is already up or still loading. On
 * each tick, the play and profile controls are enabled only while the socket reports connected.
 * The banner from the client's shared state is cached when the widgets are built, and a tick that
 * sees a different banner object builds the whole screen again. Each frame draws the icon and a
 * status line chosen from the socket status.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.info.UserProfileScreen;
import com.pelbebex.client.gui.screen.info.UserReportListScreen;
import com.pelbebex.client.gui.screen.keybinding.KeyBindingScreen;
import com.pelbebex.client.gui.widget.BannerCardWidget;
import com.pelbebex.client.info.BannerInfo;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.socket.SocketStatus;

import java.util.Arrays;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;

/**
 * The ranked mode's home screen: the connection to the ranked server, and the way to play and to
 * the player's profile once connected.
 */
public class RankedMainScreen extends RankedScreen {
    public static final class_2960 ICON_TEXTURE = new class_2960("pelbebex", "textures/gui/icon.png");

    /**
     * When true, building the screen never calls connect, so coming back to this screen does not
     * by itself retry a lost connection.
     */
    private final boolean ignoreConnection;
    private class_4185 playButton;
    private class_4185 profileButton;
    private BannerInfo banner;

    public RankedMainScreen(class_437 parent, boolean ignoreConnection) {
        super(parent, new class_2588("projectelo.title"));
        this.ignoreConnection = ignoreConnection;
    }

    /**
     * The home screen as it opens after the connection was lost: it does not connect again by
     * itself.
     */
    public static class_437 createIgnoreConnection() {
        return new RankedMainScreen(new class_442(), true);
    }

    @Override
    protected void method_25426() {
        SocketInstance socket = SocketInstance.getInstance();
        // The loading check keeps a rebuild, such as the one a new banner causes, from starting a
        // second connect while one is still in progress.
        if (!ignoreConnection && !socket.isConnected() && !socket.getStatus().isLoading()) socket.connect();
        // Rows start at a quarter of the height plus 48 and sit 24 apart. The third row splits
        // into two 98-wide controls at x and x + 102, which leaves a 4-pixel gap. The banner card
        // sits 28 below the back control.
        int x = this.field_22789 / 2 - 100, y = this.field_22790 / 4 + 48;
        playButton = this.method_25411(new class_4185(x, y, 200, 20, new class_2588("projectelo.button.play"), button -> this.field_22787.method_1507(new MatchMenuScreen(this))));
        profileButton = this.method_25411(new class_4185(x, y + 24, 200, 20, new class_2588("projectelo.button.profile"), button -> this.field_22787.method_1507(new UserProfileScreen(this, PelbeBexClient.LOCAL_PLAYER.getNickname()))));
        this.method_25411(new class_4185(x, y + 48, 98, 20, new class_2588("projectelo.button.ranked_controls"), button -> this.field_22787.method_1507(new KeyBindingScreen(this))));
        this.method_25411(new class_4185(x + 102, y + 48, 98, 20, new class_2588("projectelo.button.report"), button -> this.field_22787.method_1507(new UserReportListScreen(this))));
        this.method_25411(new class_4185(x, y + 72, 200, 20, RankedScreenTexts.BACK.text(), button -> this.method_25419()));
        // Kept by reference so the tick can tell when it has been replaced; a null banner adds no
        // card.
        banner = PelbeBexClient.BANNER_INFO;
        // The card opens a confirmation first. Either answer comes back to this same screen, and
        // only a yes opens the banner's address.
        if (banner != null) this.method_25411(new BannerCardWidget(x, y + 100, 200, 20, new class_2585(banner.getText()), button -> this.field_22787.method_1507(new class_407(open -> {
            if (open) class_156.method_668().method_670(banner.getUrl());
            this.field_22787.method_1507(this);
        }, banner.getUrl(), true))));
        // Running the tick once here sets the enabled state before the first frame instead of one
        // tick later.
        this.method_25393();
    }

    /**
     * The connection comes up on another thread, so the buttons follow it on each tick, and the
     * screen is built again when the server sends another banner.
     */
    @Override
    public void method_25393() {
        // Compares identity, so any new banner object, or a banner turning null, rebuilds the
        // screen. The rebuild caches the new reference again, so this fires once per change.
        if (banner != PelbeBexClient.BANNER_INFO) this.method_25423(this.field_22787, this.field_22789, this.field_22790);
        // Both controls share one flag, since both need a live connection.
        playButton.field_22763 = profileButton.field_22763 = SocketInstance.getInstance().isConnected();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        this.field_22787.method_1531().method_22813(ICON_TEXTURE);
        // Draws the whole 23×20 icon with its left edge 11 pixels left of the centre and its top
        // 28 pixels down.
        class_332.method_25293(matrices, this.field_22789 / 2 - 11, 28, 23, 20, 0, 0, 23, 20, 23, 20);
        // For a ban, the reason is every part of BAN_INFO after the first, joined back with ':' so
        // a reason that contains colons stays whole; for example, parts ban, a, b give "a:b". Any
        // other status builds its key from the enum name in lower case.
        SocketStatus status = SocketInstance.getInstance().getStatus();
        // A ban shows the server's reason, the message after its "ban:" prefix.
        class_2561 statusText = status == SocketStatus.BANNED && SocketInstance.BAN_INFO != null
                ? new class_2588("projectelo.status.banned", String.join(":", Arrays.copyOfRange(SocketInstance.BAN_INFO, 1, SocketInstance.BAN_INFO.length)))
                : new class_2588("projectelo.status." + status.name().toLowerCase());
        // The status line sits at a quarter of the height plus 30, which is 18 pixels above the
        // first row of controls.
        drawCenteredTextWithShadow(matrices, this.field_22793, statusText, this.field_22789 / 2, this.field_22790 / 4 + 30, 0xAAAAAA);
    }
}
