/*
 * Fetches one match from the API on the shared background executor and hands the parsed object
 * back to the client thread, where the render method reads it. Until the answer arrives, the
 * screen shows a loading line. A missing answer, or one that is not an object, leaves the match
 * null and turns that line into a failure message. Once a match is loaded, the screen draws its
 * type and date, then each player's name, with the winner in yellow along with the final time.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.utils.ClientUtils;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.Date;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * A played match, as the server's matches API gives it: its type and date, its players and the
 * result.
 */
public class UserMatchInfoScreen extends RankedScreen {
    private final Integer matchId;
    @Nullable
    private JsonObject match = null;
    /**
     * Set together with match on the client thread, so rendering never sees loaded as true while
     * the match is still pending. It also stops later builds from fetching again.
     */
    private boolean loaded = false;

    public UserMatchInfoScreen(class_437 parent, Integer matchId) {
        super(parent, new class_2588("projectelo.title.match_info").method_27693(" #" + matchId));
        this.matchId = matchId;
    }

    @Override
    protected void method_25426() {
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 32, 200, 20, RankedScreenTexts.BACK.text(), button -> this.method_25419()));
        // The back control is added on every build, because the widgets are rebuilt each time, but
        // the fetch runs only until an answer has come in.
        if (loaded) return;
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            JsonElement data = ClientUtils.getApiResponse("matches/" + matchId);
            // Both fields are written on the client thread, so they change between frames and
            // never during one.
            class_310.method_1551().execute(() -> {
                match = data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
                loaded = true;
            });
        });
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        int x = this.field_22789 / 2;
        if (match == null) {
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588(loaded ? "projectelo.text.match_failed" : "projectelo.text.loading"), x, 50, 0xAAAAAA);
            return;
        }
        // valueOf throws for a type name the enum does not have. The date is read as epoch
        // milliseconds.
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588(MatchType.valueOf(match.get("type").getAsString()).getKey())
                .method_27693(" - " + ClientUtils.getDateFormat(new Date(match.get("date").getAsLong()), true)), x, 40, 0xFFFFFF);
        int y = 56;
        // A JSON null winner becomes a Java null. That never equals a player's UUID string, so
        // nobody is highlighted and the draw line below is shown.
        String winner = match.get("winner").isJsonNull() ? null : match.get("winner").getAsString();
        for (JsonElement element : match.getAsJsonArray("players")) {
            BasePlayer player = PelbeBexClient.GSON.fromJson(element, BasePlayer.class);
            boolean won = player.getUUIDString().equals(winner);
            // Rows are 12 apart starting at y 56. For example, three players use 56, 68 and 80,
            // and a draw line then sits at 96.
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(player.getUncensoredNickname() + (won ? " (" + InGameTimerUtils.timeToStringFormat(match.get("finalTime").getAsLong()) + ")" : "")), x, y, won ? 0xFFFF55 : 0xFFFFFF);
            y += 12;
        }
        if (winner == null) drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.title.match_done.draw"), x, y + 4, 0x55FFFF);
    }
}
