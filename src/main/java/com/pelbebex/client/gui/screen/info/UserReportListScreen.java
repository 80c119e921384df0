/*
 * Lists past matches from the shared REPORT_SAMPLES queue so the local player can report an
 * opponent, then collects the report reason and text and sends them. UserReportListScreen builds a
 * ReportPlayersWidget from the queue. Each Entry has two controls: one opens UserMatchInfoScreen
 * and the other opens ReportContextScreen for that sample. ReportContextScreen turns four
 * checkboxes into an EasyBitFlag and enables its submit control based on that flag and the context
 * text. On submit it emits the report over the socket, mutes the opponent, removes the sample from
 * the queue and calls ReportSample.save on a background executor.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.RankedEntryListWidget;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.ReportSample;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.EasyBitFlag;
import com.pelbebex.queui.utils.TextUtils;

import java.util.List;
import java.util.Queue;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * reportWidget is created in method_25426 and read in method_25394, so rendering assumes
 * method_25426 has already run.
 */
public class UserReportListScreen extends RankedScreen {

    private ReportPlayersWidget reportWidget;

    public UserReportListScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.report_players"));
    }

    @Override
    protected void method_25426() {
        // The list is rebuilt from the shared queue each time method_25426 runs, so it reflects
        // the queue at that moment, including samples removed by a finished report.
        this.reportWidget = this.method_25429(new ReportPlayersWidget(PelbeBexClient.REPORT_SAMPLES));
        // Centred bottom control: its left edge is half the width minus 125 and it is 250 wide, 32
        // above the bottom; on a 400 by 300 screen it spans x 75 to 325 at y 268.
        this.method_25411(new class_4185(this.field_22789 / 2 - 125, this.field_22790 - 32, 250, 20, RankedScreenTexts.CANCEL.text(), (buttonWidget) -> {
            this.method_25419();
        }));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Background first, then the list, then super for the controls added with method_25411,
        // and finally the title, so nothing is drawn over the title.
        this.method_25420(matrices);
        this.reportWidget.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);

        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        // getEntryCount counts only the entries that were added, so a queue holding only null
        // samples or samples without a player still shows the empty message.
        if (this.reportWidget.getEntryCount() == 0)
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.not_played_match").method_27693(" :/"), this.field_22789 / 2, this.field_22790 / 2 - 5, 0xFFFFFF);
    }

    class ReportPlayersWidget extends class_4265<ReportPlayersWidget.Entry> implements RankedEntryListWidget {

        public ReportPlayersWidget(Queue<ReportSample> reportSamples) {
            // The values 36 and field_22790 - 36 bracket the area between the title drawn at y 15
            // and the cancel control at height minus 32.
            super(UserReportListScreen.this.field_22787, UserReportListScreen.this.field_22789, UserReportListScreen.this.field_22790, 36, UserReportListScreen.this.field_22790 - 36, 22);
            // Null samples and samples with no player are skipped, because Entry calls methods on
            // getPlayer() when it renders the nickname.
            for (ReportSample sample : reportSamples)
                if (sample != null && sample.getPlayer() != null)
                    this.method_25321(new Entry(sample));
        }

        public int getEntryCount() {
            return this.method_25396().size();
        }

        @Nullable
        @Override
        public class_364 method_25399() {
            return super.method_25336();
        }

        class Entry extends class_4265.class_4266<Entry> {

            /**
             * Holds the report control first and then the match control; method_25396 returns this
             * list, so input reaches both controls.
             */
            private final List<class_339> children = Lists.newArrayList();
            private final class_4185 reportButton;
            private final class_4185 matchButton;
            private final Integer matchId;
            private final BasePlayer opponent;

            Entry(ReportSample reportSample) {
                this.matchId = reportSample.getMatchId();
                this.opponent = reportSample.getPlayer();
                // Both controls start at 0,0 because method_25343 sets their real positions on
                // every render.
                this.matchButton = new class_4185(0, 0, 60, 20, new class_2588("projectelo.title.match_info"), (buttonWidget) -> {
                    // The list screen is passed as the parent, so closing the match info screen
                    // returns to the list.
                    ReportPlayersWidget.this.field_22740.method_1507(new UserMatchInfoScreen(UserReportListScreen.this, this.matchId));
                });
                this.reportButton = new class_4185(0, 0, 50, 20, new class_2588("projectelo.button.report").method_27692(class_124.field_1061), (buttonWidget) -> {
                    ReportPlayersWidget.this.field_22740.method_1507(new ReportContextScreen(reportSample));
                });
                this.children.add(this.reportButton);
                this.children.add(this.matchButton);
            }

            @Override
            public List<? extends class_364> method_25396() {
                return this.children;
            }

            @Override
            public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                // Both controls are right-aligned with a 2-pixel gap between them. For example, if
                // method_25368 returns the constructor widths 50 and 60, with x 10 and entryWidth
                // 220, the report control sits at 180 and the match control at 118.
                this.reportButton.field_22760 = x + entryWidth - this.reportButton.method_25368();
                this.reportButton.field_22761 = y + 1;
                this.reportButton.method_25394(matrices, mouseX, mouseY, tickDelta);

                this.matchButton.field_22760 = this.reportButton.field_22760 - 2 - this.matchButton.method_25368();
                this.matchButton.field_22761 = this.reportButton.field_22761;
                this.matchButton.method_25394(matrices, mouseX, mouseY, tickDelta);

                // Width left for the label after both controls and 4 more pixels; in the example
                // above this is 220 - 50 - 60 - 4 = 106, so the text ends at 116, before the match
                // control at 118.
                int remainsWidth = entryWidth - this.reportButton.method_25368() - this.matchButton.method_25368() - 4;
                // The label shows the uncensored nickname followed by the match id, for example
                // "Name (#42)". It is drawn at y + 7 and limited to remainsWidth.
                TextUtils.renderScrollText(matrices, class_2561.method_30163(opponent.getUncensoredNickname() + " (#" + matchId + ")"), x, y + 7, -1, 1.0F, remainsWidth, 1.0D);
            }
        }
    }

    class ReportContextScreen extends RankedScreen {

        private final Integer matchId;
        private final BasePlayer opponent;
        private final ReportSample reportSample;

        private class_4185 submitButton;
        private class_342 contextField;

        private class_4286 toxicChatCheckBox;
        private class_4286 hackingCheckBox;
        private class_4286 smurfingCheckBox;
        private class_4286 otherCheckBox;

        public ReportContextScreen(ReportSample reportSample) {
            // Its parent and title are both taken from the list screen, so closing this screen
            // goes back to the list.
            super(UserReportListScreen.this, UserReportListScreen.this.field_22785);
            this.matchId = reportSample.getMatchId();
            this.opponent = reportSample.getPlayer();
            this.reportSample = reportSample;
        }

        @Override
        protected void method_25426() {
            assert this.field_22787 != null;
            // The four checkboxes are stacked 30 pixels apart, starting 80 above the centre. Each
            // override calls super and then clears field_19230 on the other three, so choosing one
            // clears the rest.
            this.toxicChatCheckBox = this.method_25411(new class_4286(this.field_22789 / 2 - 102, this.field_22790 / 2 - 80, 20, 20, new class_2588("projectelo.button.report.toxic_chat"), false) {
                @Override
                public void method_25306() {
                    super.method_25306();
                    ReportContextScreen.this.hackingCheckBox.field_19230 = false;
                    ReportContextScreen.this.smurfingCheckBox.field_19230 = false;
                    ReportContextScreen.this.otherCheckBox.field_19230 = false;
                }
            });
            this.hackingCheckBox = this.method_25411(new class_4286(this.field_22789 / 2 - 102, this.field_22790 / 2 - 50, 20, 20, new class_2588("projectelo.button.report.hacking"), false) {
                @Override
                public void method_25306() {
                    super.method_25306();
                    ReportContextScreen.this.toxicChatCheckBox.field_19230 = false;
                    ReportContextScreen.this.smurfingCheckBox.field_19230 = false;
                    ReportContextScreen.this.otherCheckBox.field_19230 = false;
                }
            });
            this.smurfingCheckBox = this.method_25411(new class_4286(this.field_22789 / 2 - 102, this.field_22790 / 2 - 20, 20, 20, new class_2588("projectelo.button.report.smurfing"), false) {
                @Override
                public void method_25306() {
                    super.method_25306();
                    ReportContextScreen.this.toxicChatCheckBox.field_19230 = false;
                    ReportContextScreen.this.hackingCheckBox.field_19230 = false;
                    ReportContextScreen.this.otherCheckBox.field_19230 = false;
                }
            });
            this.otherCheckBox = this.method_25411(new class_4286(this.field_22789 / 2 - 102, this.field_22790 / 2 + 10, 20, 20, new class_2588("projectelo.button.report.other"), false) {
                @Override
                public void method_25306() {
                    super.method_25306();
                    ReportContextScreen.this.toxicChatCheckBox.field_19230 = false;
                    ReportContextScreen.this.hackingCheckBox.field_19230 = false;
                    ReportContextScreen.this.smurfingCheckBox.field_19230 = false;
                }
            });

            // Added with method_25429 rather than method_25411, so method_25394 draws it
            // explicitly after super.
            this.contextField = this.method_25429(new class_342(this.field_22793, this.field_22789 / 2 - 102, this.field_22790 / 2 + 40, 204, 20, class_2585.field_24366));
            // Shows the localized hint while the field is empty and clears the hint once any text
            // is typed.
            this.contextField.method_1863(text -> this.contextField.method_1887(text.isEmpty() ? class_1074.method_4662("projectelo.text.report_detailed_info") : ""));
            // Sets the hint for the starting empty state, which the listener has not yet handled.
            this.contextField.method_1887(class_1074.method_4662("projectelo.text.report_detailed_info"));
            this.contextField.method_1880(256);

            // Order on submit: emit the report with the match id, flag value, text and false, show
            // a toast, mute the opponent's UUID, close the list screen, remove the sample, then
            // save on the executor.
            this.submitButton = this.method_25411(new class_4185(this.field_22789 / 2 - 102, this.field_22790 / 2 + 70, 100, 20, new class_2588("projectelo.button.report"), (buttonWidget) -> {
                EasyBitFlag reportFlag = this.getReportFlag();
                SocketInstance.getInstance().emit("p$report", this.matchId, reportFlag.getFlagValue(), this.contextField.method_1882(), false);
                this.field_22787.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.report_submitted")));
                PlayerMuteManager.addPlayer(this.opponent.getUUID());
                // Closes UserReportListScreen itself, not this context screen.
                UserReportListScreen.this.method_25419();

                PelbeBexClient.REPORT_SAMPLES.remove(this.reportSample);
                // The save runs off the calling thread and after the sample has already been
                // removed from the queue.
                PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                    ReportSample.save(PelbeBexClient.LOCAL_PLAYER);
                });
            }));
            // Starts disabled; method_25394 recomputes this on every frame.
            this.submitButton.field_22763 = false;
            this.method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 / 2 + 70, 100, 20, RankedScreenTexts.BACK.text(), (buttonWidget) -> {
                this.method_25419();
            }));
        }

        @Override
        public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
            EasyBitFlag reportFlag = this.getReportFlag();
            // Enabled only when at least one position is set. If includeValue(1) or
            // includeValue(4) holds, the flag is ignored and a non-empty context text is required
            // instead.
            this.submitButton.field_22763 = reportFlag.getFlagValue() != 0;
            if (reportFlag.includeValue(1) || reportFlag.includeValue(4))
                this.submitButton.field_22763 = !this.contextField.method_1882().isEmpty();

            this.method_25420(matrices);
            super.method_25394(matrices, mouseX, mouseY, delta);
            this.contextField.method_25394(matrices, mouseX, mouseY, delta);

            // Header text is the report label, a colon, and the opponent's uncensored nickname in
            // the colour given by class_124.field_1061.
            this.drawCenteredTextWithShadow(matrices, this.field_22793, (new class_2588("projectelo.button.report")).method_27693(": ").method_10852(new class_2585(this.opponent.getUncensoredNickname()).method_27692(class_124.field_1061)), this.field_22789 / 2, this.field_22790 / 2 - 95, 0xFFFFFF);
        }

        /**
         * Builds a new flag on each call from positions 0, 1, 2 and 4; position 3 is never set
         * here.
         */
        public EasyBitFlag getReportFlag() {
            EasyBitFlag easyBitFlag = EasyBitFlag.of();
            if (this.toxicChatCheckBox.method_20372())
                easyBitFlag.updateValue(0, true);
            if (this.hackingCheckBox.method_20372())
                easyBitFlag.updateValue(1, true);
            if (this.smurfingCheckBox.method_20372())
                easyBitFlag.updateValue(2, true);
            if (this.otherCheckBox.method_20372())
                easyBitFlag.updateValue(4, true);
            return easyBitFlag;
        }

    }

}
