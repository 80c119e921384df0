/*
 * Each time the screen is built, it scans the game folder's crash-reports directory and keeps the
 * most recently modified entry. Every frame then draws that entry's name under the help text. The
 * server control opens a link confirmation and comes back here with either answer, and the back
 * control closes the screen.
 */
package com.pelbebex.client.gui.screen.crashreport;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Optional;

import net.minecraft.class_156;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Tells where bugs are reported, the Discord server, and names the latest crash report of the
 * game folder to send along.
 */
public class BugReportScreen extends RankedScreen {
    private static final String DISCORD = "https://discord.pelbebex.com/";

    /**
     * Empty until a build finds at least one entry. If the directory is missing or unreadable, the
     * value from any earlier build is kept, and when none was ever found no report line is drawn.
     */
    private Optional<File> latestCrashReport = Optional.empty();

    public BugReportScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.bug_report"));
    }

    @Override
    protected void method_25426() {
        // listFiles gives null when the directory does not exist or cannot be read, hence the
        // check. An empty directory gives an empty array, for which max returns empty.
        File[] reports = new File(this.field_22787.field_1697, "crash-reports").listFiles();
        // listFiles is not filtered, so subdirectories count as candidates too; the newest by
        // modification time wins.
        if (reports != null) latestCrashReport = Arrays.stream(reports).max(Comparator.comparingLong(File::lastModified));
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 / 2 + 10, 200, 20, new class_2585("Discord Server"), button -> this.field_22787.method_1507(new class_407(open -> {
            if (open) class_156.method_668().method_670(DISCORD);
            this.field_22787.method_1507(this);
        }, DISCORD, true))));
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 / 2 + 34, 200, 20, RankedScreenTexts.BACK.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.bug_report"), this.field_22789 / 2, this.field_22790 / 2 - 30, 0xFFFFFF);
        // The help text sits at the middle minus 30, the report name at minus 16, and the controls
        // start at plus 10.
        latestCrashReport.ifPresent(file -> drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.latest_crash_report", file.getName()), this.field_22789 / 2, this.field_22790 / 2 - 16, 0xAAAAAA));
    }
}
