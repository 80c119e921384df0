/*
 * Static helpers shared across the client: starting the match timer, closing screens, switching
 * local players to a fixed game mode, turning seed text into a number, fetching JSON over HTTP
 * with a short-lived cache, formatting times, dates and counts, and handing sounds and chat
 * messages to the client, plus checks on disk space, memory, the Java version, the calendar and
 * theme options. The only shared mutable state is the response map used by getApiResponse and
 * deleteApiResponseCache. The sound, stop and chat helpers wrap their work in client.execute
 * instead of calling the sound manager or chat widget directly.
 */
package com.pelbebex.client.utils;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.GameplayAntiCheat;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.race.WeeklyRace;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.redlimerl.speedrunigt.timer.running.RunType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import net.minecraft.class_1109;
import net.minecraft.class_1132;
import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.class_1934;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_327;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3545;
import net.minecraft.class_429;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_445;
import net.minecraft.class_4587;
import net.minecraft.class_4667;
import net.minecraft.class_519;
import net.minecraft.class_525;
import net.minecraft.class_526;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.Nullable;
import org.ocpsoft.prettytime.PrettyTime;
import org.ocpsoft.prettytime.format.SimpleTimeFormat;
import org.ocpsoft.prettytime.units.Day;
import org.ocpsoft.prettytime.units.Hour;
import org.ocpsoft.prettytime.units.JustNow;
import org.ocpsoft.prettytime.units.Minute;
import org.ocpsoft.prettytime.units.Second;

public class ClientUtils {
    /**
     * The timer is started before anything else so the instance fetched next is the new one. The
     * match start time is rewritten only while the match is playing and a nonzero startTime is
     * given, shifted back by the time addition: startTime 10000 with an addition of 2000 stores
     * 8000. The game mode then receives the timer and match.
     */
    public static void initTimer(OnlineMatch match, String worldName, long startTime) {
        InGameTimer.start(worldName, RunType.SET_SEED);
        InGameTimer timer = InGameTimer.getInstance();

        if (match.getStatus().isPlaying() && startTime != 0) {
            match.setStartTime(startTime - match.getTimeAddition());
        }
        match.getOption().getGameMode().onTimerInitialize(timer, match);
    }

    public static void closeScreen() {
        class_310 mcClient = class_310.method_1551();
        // A class_445 screen is closed through its own method_25419; any other screen, or none, is
        // replaced by passing null to method_1507.
        if (mcClient.field_1755 instanceof class_445) {
            class_445 creditScreen = (class_445) mcClient.field_1755;
            creditScreen.method_25419();
        } else {
            mcClient.method_1507(null);
        }
    }

    public static void changeSpectate() {
        class_310 mcClient = class_310.method_1551();
        class_1132 server = mcClient.method_1576();
        // With no server the method does nothing.
        if (server != null) {
            // The anti-cheat flag is raised only for the duration of the loop so that these game
            // mode changes are allowed, then lowered again.
            GameplayAntiCheat.allowGameModeChange = true;
            for (class_3222 serverPlayerEntity : server.method_3760().method_14571()) {
                serverPlayerEntity.method_7336(class_1934.field_9219);
            }
            GameplayAntiCheat.allowGameModeChange = false;
        }
    }

    /**
     * Numeric text is used as the seed directly; other text such as "abc" falls back to
     * String.hashCode, an int widened to long, so text seeds stay within int range.
     */
    public static long getSeedFromString(String seedString) {
        try {
            return Long.parseLong(seedString);
        } catch (NumberFormatException e) {
            return seedString.hashCode();
        }
    }

    /**
     * Keyed by the target string exactly as passed to getApiResponse, not the expanded URL; each
     * value pairs the store time in milliseconds (method_15442) with the parsed result
     * (method_15441).
     */
    private static final HashMap<String, class_3545<Long, JsonElement>> apiResponseCache = Maps.newHashMap();

    /**
     * The next getApiResponse for this target then goes to the network; an absent key is a no-op.
     */
    public static void deleteApiResponseCache(String target) {
        apiResponseCache.remove(target);
    }

    @Nullable
    public static JsonElement getApiResponse(String target) {
        try {
            // Targets without an "http" prefix are paths under the server's /api/ and their reply
            // is unwrapped to its "data" member; full URLs are fetched as given and returned
            // whole.
            boolean isProdApi = !target.startsWith("http");

            // Cached responses stay valid for 30 seconds
            if (apiResponseCache.containsKey(target)) {
                // 3000 * 10 is 30000 ms, so an entry stored at 1000 ms is served up to and
                // including 31000 ms. A null stored result (a reply with no "data") is also served
                // from the cache during that window.
                if (apiResponseCache.get(target).method_15442() + 3000 * 10 >= System.currentTimeMillis())
                    return apiResponseCache.get(target).method_15441();
                else apiResponseCache.remove(target);
            }

            // For example, target "users/x" becomes the server URL plus "/api/users/x".
            String targetUrl = isProdApi ? PelbeBexClient.getServerUrl("http") + "/api/" + target : target;

            URL url = new URL(targetUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // The custom socket factory is applied only to HTTPS connections.
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(SSLFixer.SOCKET_FACTORY);
            }

            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("User-Agent", "MCSR-Ranked (pelbebex.com)");
            // A connect or read timeout throws, lands in the catch below and yields null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);

            conn.setDoOutput(true);

            int responseCode = conn.getResponseCode();
            // Non-200 replies are logged and return null without touching the cache, so the next
            // call tries again.
            if (responseCode != 200) {
                System.out.println("RES CODE: " + responseCode);
                return null;
            }


            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String inputLine;
            // readLine strips line breaks, so the lines are joined without separators before
            // parsing.
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }

            br.close();

            // Malformed JSON, or a non-object body for a server path, throws here and ends in the
            // catch, returning null and caching nothing.
            JsonElement result = new JsonParser().parse(sb.toString());
            if (isProdApi) {
                result = result.getAsJsonObject().get("data");
            }

            apiResponseCache.put(target, new class_3545<>(System.currentTimeMillis(), result));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Limited to the just-now, second, minute, hour and day units in the default locale, so spans
     * beyond a day are still counted in days.
     */
    private static final PrettyTime DEFAULT_TIME = new PrettyTime(Locale.getDefault()).setUnits(new JustNow(), new Second(), new Minute(), new Hour(), new Day());
    public static String timeToDurationFormat(long time) {
        // The argument is an epoch instant, not a length; the text describes its distance from the
        // current time, unrounded.
        return DEFAULT_TIME.formatUnrounded(new Date(time));
    }

    private static final PrettyTime HOUR_DEFAULT_TIME = new PrettyTime(Locale.ENGLISH);
    static {
        // Clearing the defaults leaves only minutes and hours, so long spans count in hours, and
        // the empty prefixes and suffixes drop any past or future wording, leaving a number
        // followed directly by "h" or "m".
        HOUR_DEFAULT_TIME.clearUnits();
        HOUR_DEFAULT_TIME.registerUnit(new Minute(), new SimpleTimeFormat() {{
            setSingularName("m");
            setPluralName("m");
            setPattern("%n%u");
            setFuturePrefix("");
            setFutureSuffix("");
            setPastPrefix("");
            setPastSuffix("");
        }});
        HOUR_DEFAULT_TIME.registerUnit(new Hour(), new SimpleTimeFormat() {{
            setSingularName("h");
            setPluralName("h");
            setPattern("%n%u");
            setFuturePrefix("");
            setFutureSuffix("");
            setPastPrefix("");
            setPastSuffix("");
        }});
    }
    public static String timeToHourDurationFormat(long time) {
        return HOUR_DEFAULT_TIME.formatUnrounded(new Date(time));
    }

    public static String getDateFormat(Date date, boolean shorten) {
        DateFormat dateFormat = DateFormat.getDateTimeInstance(shorten ? DateFormat.SHORT : DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        String result = dateFormat.format(date);
        // Narrow no-break spaces that some locales put in times become plain spaces, then the
        // short standard-time zone name is appended.
        return result.replace("\u202F", " ") + " " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Integer division truncates: 999 stays "999", 1999 gives "1k"; negative values are always
     * below 1000 and print in full.
     */
    public static String getThousandFormat(int value) {
        if (value < 1000) {
            return String.valueOf(value);
        }
        return value / 1000 + "k";
    }

    public static void playSound(class_3414 sound, float pitch, float volume) {
        class_310 client = class_310.method_1551();
        // The play call runs inside client.execute rather than directly on the caller's thread.
        client.execute(() -> client.method_1483().method_4873(class_1109.method_4757(sound, pitch, volume)));
    }

    public static void playSound(class_3414 sound, class_3419 soundCategory, class_1297 entity, float pitch) {
        // Volume defaults to 1.
        playSound(sound, soundCategory, entity, 1, pitch);
    }

    public static void playSound(class_3414 sound, class_3419 soundCategory, class_1297 entity, float volume, float pitch) {
        class_310 client = class_310.method_1551();
        // The entity's method_24515 is read when the lambda runs, not when this method is called.
        client.execute(() -> client.method_1483().method_4873(new class_1109(sound, soundCategory, volume, pitch, entity.method_24515())));
    }

    public static void stopSound() {
        class_310 client = class_310.method_1551();
        client.execute(() -> client.method_1483().method_4881());
    }

    public static void addMessage(class_2561 text) {
        class_310 client = class_310.method_1551();
        client.execute(() -> MatchChatWidget.addSystemChat(text, true));
    }

    public static boolean shouldPreGenerateAllDimension() {
        // A playing weekly race forces true regardless of the option; otherwise the option must be
        // on and an online match must be playing, and a missing match gives false.
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false))
            return true;

        return SpeedRunOption.getOption(RankedOptions.PRE_GENERATE_ALL_DIM) && PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false);
    }

    public static class_1160 vec3dToVector3f(class_243 vec3d) {
        // Each double coordinate is narrowed to float, losing precision.
        return new class_1160((float) vec3d.method_10216(), (float) vec3d.method_10214(), (float) vec3d.method_10215());
    }

    public static int getUsableSpaceInDrive() {
        // Usable bytes are divided by one MB (1048576) and truncated.
        return BigInteger.valueOf(PelbeBexClient.GLOBAL_PATH.toFile().getUsableSpace()).divide(FileUtils.ONE_MB_BI).intValue();
    }

    public static boolean hasEnoughSpaceForReplay() {
        // At least 150 MB must be free.
        return getUsableSpaceInDrive() >= 150;
    }

    public static int getUnixTime() {
        // Seconds since the epoch, truncated to int.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static final boolean WINTER_EVENT = true;

    public static boolean isWinterMenu() {
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        /* -* Winter *- */
        if (screen instanceof RankedScreen || screen instanceof class_442 || screen instanceof class_526 || screen instanceof class_525) {
            return SpeedRunOption.getOption(RankedOptions.WINTER_THEME);
        } else if (screen instanceof class_429 || screen instanceof class_4667 || screen instanceof class_519) {
            return SpeedRunOption.getOption(client.field_1687 != null ? RankedOptions.WINTER_THEME_IN_GAME : RankedOptions.WINTER_THEME);
        } else return screen instanceof class_433 && SpeedRunOption.getOption(RankedOptions.WINTER_THEME_IN_GAME);
    }

    public static boolean isAprilFirst() {
        // True on both April 1 and April 2 in the default time zone.
        return Calendar.getInstance().get(Calendar.MONTH) == Calendar.APRIL && (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 || Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 2);
    }

    public static void drawTextWithOutLine(class_327 textRenderer, class_4587 matrixStack, class_2561 text,
                                               int x, int y, int color) {
        // Eight black copies offset by one pixel around the text form the outline; the coloured
        // copy is drawn last so it sits on top.
        textRenderer.method_27528(matrixStack, text, x + 1, y + 1, 0);
        textRenderer.method_27528(matrixStack, text, x + 1, y, 0);
        textRenderer.method_27528(matrixStack, text, x + 1, y - 1, 0);
        textRenderer.method_27528(matrixStack, text, x, y - 1, 0);
        textRenderer.method_27528(matrixStack, text, x, y + 1, 0);
        textRenderer.method_27528(matrixStack, text, x - 1, y + 1, 0);
        textRenderer.method_27528(matrixStack, text, x - 1, y, 0);
        textRenderer.method_27528(matrixStack, text, x - 1, y - 1, 0);
        textRenderer.method_27528(matrixStack, text, x, y, color);
    }

    public static long getMaxMemoryMB() {
        // Bytes become whole mebibytes by two truncating divisions.
        return Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }

    public static int getJavaVersion() {
        // Legacy strings like "1.8.0_292" keep the digit after "1.", giving 8; modern ones like
        // "17.0.2" keep everything before the first dot, giving 17, and "21" with no dot is parsed
        // whole.
        String version = System.getProperty("java.version");
        if(version.startsWith("1.")) {
            version = version.substring(2, 3);
        } else {
            int dot = version.indexOf(".");
            if(dot != -1) { version = version.substring(0, dot); }
        } return Integer.parseInt(version);
    }
}
