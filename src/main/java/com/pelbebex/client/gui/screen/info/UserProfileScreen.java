/*
 * Loads a player's profile by nickname from the API on the shared executor and stores it on the
 * client thread. Rendering shows a loading line, a failure line, or the elo, tier and match
 * counts. A static listener, registered once, reacts to the server's user update events. It swaps
 * in the local player when the update is about that player, drops the cached API answer for that
 * nickname and, if this screen is open for that player, fetches again so the shown values follow
 * the change.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerTier;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * A player's ranked profile, as the server's users API gives it: elo and tier, matches played and
 * won.
 */
public class UserProfileScreen extends RankedScreen {
    private final String nickname;
    @Nullable
    private JsonObject profile = null;
    /**
     * Stays true once the first answer lands, so later builds skip the fetch. A reload from the
     * listener leaves the old profile on screen until the new one replaces it.
     */
    private boolean loaded = false;

    public UserProfileScreen(class_437 parent, String nickname) {
        super(parent, new class_2585(nickname));
        this.nickname = nickname;
    }

    @Override
    protected void method_25426() {
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 32, 200, 20, RankedScreenTexts.BACK.text(), button -> this.method_25419()));
        if (!loaded) load();
    }

    /**
     * Asked off the client thread; the answer is shown once it arrives.
     */
    private void load() {
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            JsonElement data = ClientUtils.getApiResponse("users/" + nickname);
            class_310.method_1551().execute(() -> {
                // A null answer, or one that is not an object, sets profile to null. Since loaded
                // is set as well, the render shows the failure line.
                profile = data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
                loaded = true;
            });
        });
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        int x = this.field_22789 / 2;
        if (profile == null) {
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588(loaded ? "projectelo.text.profile_failed" : "projectelo.text.loading"), x, 50, 0xAAAAAA);
            return;
        }
        // A missing eloRate and a JSON null both count as unranked. Otherwise the same number
        // gives both the elo text and the tier name, joined by " - ".
        Integer elo = profile.has("eloRate") && !profile.get("eloRate").isJsonNull() ? profile.get("eloRate").getAsInt() : null;
        drawCenteredTextWithShadow(matrices, this.field_22793, elo == null ? new class_2588("projectelo.text.unranked")
                : new class_2588("projectelo.text.elo", elo).method_27693(" - ").method_10852(new class_2588(PlayerTier.fromScore(elo).getKey())), x, 50, 0xFFFFFF);
        // A count the answer does not include is shown as 0.
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.matches_played", intOf("played"), intOf("wins")), x, 64, 0xFFFFFF);
    }

    private int intOf(String key) {
        // Falls back to 0 only when the key is absent.
        return profile.has(key) ? profile.get(key).getAsInt() : 0;
    }

    /**
     * Registers the server events this screen follows.
     */
    public static void initListener() {
        // A player's profile changed: the local player takes it on, the cached answer is dropped,
        // and an open profile of that player asks again.
        SocketInstance.on("p$user", payload -> {
            // The payload's next string is parsed into the player. If it equals the local player,
            // the local reference is replaced with this fresh object.
            OnlinePlayer user = OnlinePlayer.of(payload.getNextString());
            if (user.equals(PelbeBexClient.LOCAL_PLAYER)) PelbeBexClient.LOCAL_PLAYER = user;
            // The cache entry is dropped before the reload is queued, so the fetch below gets a
            // new answer instead of the cached one.
            ClientUtils.deleteApiResponseCache("users/" + user.getNickname());
            class_310 client = class_310.method_1551();
            // The check on the open screen runs on the client thread, which is the thread that
            // also writes the profile.
            client.execute(() -> {
                if (client.field_1755 instanceof UserProfileScreen screen && screen.nickname.equals(user.getNickname())) screen.load();
            });
        });
    }
}
