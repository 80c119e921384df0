package com.pelbebex.client.gui;

import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.PlayLog;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.EasyBitFlag;
import com.pelbebex.client.utils.RenderUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * The HUD that shows each player's progress during a match.
 */
public class LiveMatchHud {
    /**
     * Created on first request; rendering keeps no state between frames.
     */
    private static LiveMatchHud instance = null;

    public static LiveMatchHud getInstance() {
        if (instance == null) instance = new LiveMatchHud();
        return instance;
    }

    /**
     * One row a player: face, name, then the furthest split the filter shows with its time. The
     * box's right edge and top sit where the position options put them.
     */
    public void render(OnlineMatch match, class_4587 matrices) {
        // Nothing is drawn while the HUD option is off.
        if (!SpeedRunOption.getOption(RankedOptions.TOGGLE_INFO_GUI)) return;
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;
        ProgressFilter filter = SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PROGRESS);
        List<OnlinePlayer> players = match.getPlayersExcludeSpectator();
        List<class_2561> progress = new ArrayList<>();
        int width = 0;
        for (OnlinePlayer player : players) {
            PlayLog playLog = match.getPlayLog(player);
            MatchSplit split = null;
            // Walks the splits in declaration order and keeps the last one shown that has a time,
            // so later splits win over earlier ones.
            for (MatchSplit each : MatchSplit.values()) {
                if (each.shouldDisplay() && filter.shows(each) && playLog.getSplitTime(each) != null) split = each;
            }
            // A player with no shown split gets a dash; otherwise the translated split name, then
            // its time.
            class_2561 text = split == null ? new class_2585("-") : new class_2588("projectelo.split." + split.name().toLowerCase()).method_27693(" " + InGameTimerUtils.timeToStringFormat(playLog.getSplitTime(split)));
            progress.add(text);
            // The box is as wide as the widest name plus its progress text across all rows.
            width = Math.max(width, BasePlayer.getNicknameWidth(player) + textRenderer.method_27525(text));
        }
        // Rows are 3 px taller than the font height.
        int lineHeight = textRenderer.field_2000 + 3;
        // The head sits at 3 px, the name at 14 px and the progress 5 px after the name, so adding
        // 22 leaves a 3 px right margin.
        width += 22;
        // The X option is a fraction of the scaled width marking the right edge: 0.5 on a 400-wide
        // screen with a 100-wide box puts the left edge at 100.
        int x = (int) (client.method_22683().method_4486() * SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_X)) - width;
        int y = (int) (client.method_22683().method_4502() * SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_Y));
        // The box is black, with alpha 0x88 scaled by opacity and shifted into the top byte:
        // opacity 0.5 gives 68. Its height is the rows plus 3 px.
        class_332.method_25294(matrices, x, y, x + width, y + lineHeight * players.size() + 3, (int) (0x88 * SpeedRunOption.getOption(RankedOptions.INFO_GUI_OPACITY)) << 24);
        for (int i = 0; i < players.size(); i++) {
            OnlinePlayer player = players.get(i);
            // Rows start 3 px below the box's top.
            int rowY = y + 3 + lineHeight * i;
            RenderUtils.renderPlayerHead(player.getDisplayUUID(), matrices, x + 3, rowY, 8, 8);
            BasePlayer.renderNickname(matrices, x + 14, rowY, player);
            class_332.method_27535(matrices, textRenderer, progress.get(i), x + 19 + BasePlayer.getNicknameWidth(player), rowY, 0xFFFFFF);
        }
    }

    /**
     * Which splits the HUD shows: bit i for the i-th split.
     */
    public static class ProgressFilter {
        /**
         * Every split's bit is set: with five splits, the value is 31.
         */
        public static final ProgressFilter DEFAULT = new ProgressFilter(new EasyBitFlag((1 << MatchSplit.values().length) - 1));

        private final EasyBitFlag flag;

        private ProgressFilter(EasyBitFlag flag) {
            this.flag = flag;
        }

        public static ProgressFilter fromFlags(EasyBitFlag flag) {
            return new ProgressFilter(flag);
        }

        public int toFlags() {
            return flag.getFlagValue();
        }

        public boolean shows(MatchSplit split) {
            // The bit index is the split's ordinal, so reordering the enum changes which stored
            // bits apply to which split.
            return flag.includeValue(split.ordinal());
        }
    }
}
