/*
 * Declares the client's persisted settings as static OptionArgument constants. Each one pairs a
 * class_2960 key in the "pelbebex" namespace with a default value and two conversions:
 * valueToString turns a value into text, and valueFromString parses that text back. Other code
 * reads and writes the current values through SpeedRunOption.getOption, as getQueueFlag does here,
 * so these constants act as shared keys rather than holding state themselves. Several defaults are
 * computed once, during class initialization, from ClientUtils.getMaxMemoryMB() or from another
 * option. getQueueFlag combines the matchmaking-related options into a single EasyBitFlag.
 */
package com.pelbebex.client.config;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.gui.LiveMatchHud;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.online.QueueType;
import com.pelbebex.client.info.player.StreamPlatform;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.EasyBitFlag;
import com.pelbebex.client.utils.UUIDUtils;
import com.redlimerl.speedrunigt.option.OptionArgument;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_3545;

/**
 * Has no instance state: every field is a static final constant, and the nested enums and
 * getQueueFlag are static too. Static fields are initialized top to bottom, which matters for
 * GUI_LANGUAGE_CODE.
 */
public class RankedOptions {

    /**
     * Text option with an empty default. Both conversions return their argument unchanged, so any
     * stored text, including the empty string, reads back exactly as it was written.
     */
    public static final OptionArgument<String> PRODUCT_AGREEMENT = new OptionArgument<>(new class_2960("pelbebex", "product_agreement_v2"), "") {
        @Override
        public String valueFromString(String string) {
            return string;
        }

        @Override
        public String valueToString(String value) {
            return value;
        }
    };

    /**
     * Uses the same identity conversion as PRODUCT_AGREEMENT. The empty default stays in place
     * until some other code stores a different string.
     */
    public static final OptionArgument<String> STANDARD_SETTINGS_CHECKED = new OptionArgument<>(new class_2960("pelbebex", "standard_settings_checked_v3"), "") {
        @Override
        public String valueFromString(String string) {
            return string;
        }

        @Override
        public String valueToString(String value) {
            return value;
        }
    };
    /**
     * Horizontal HUD position. It is written with String.valueOf and read with Float.parseFloat.
     * Text that is not a float, such as "abc", makes parseFloat throw NumberFormatException rather
     * than falling back to the 0.983 default.
     */
    public static final OptionArgument<Float> INFO_GUI_POSITION_X = new OptionArgument<>(new class_2960("pelbebex", "gui_position_x"), 0.983f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    
    /**
     * Vertical counterpart of INFO_GUI_POSITION_X, with a default of 0.137 and the same float
     * conversion.
     */
    public static final OptionArgument<Float> INFO_GUI_POSITION_Y = new OptionArgument<>(new class_2960("pelbebex", "gui_position_y"), 0.137f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    
    /**
     * HUD scale, default 1. The conversion applies no bounds, so a stored 0 or a negative number
     * parses as it is.
     */
    public static final OptionArgument<Float> INFO_GUI_SCALE = new OptionArgument<>(new class_2960("pelbebex", "gui_scale"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    
    /**
     * HUD opacity, default 1 and unclamped. Whatever range applies is left to the code that reads
     * it.
     */
    public static final OptionArgument<Float> INFO_GUI_OPACITY = new OptionArgument<>(new class_2960("pelbebex", "gui_opacity"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    
    /**
     * Shows the boolean rule used by every Boolean option here: only the exact lowercase text
     * "true" parses as true. "True", "1", "yes" or a null string all give false, so an unreadable
     * value turns this option off even though its default is true.
     */
    public static final OptionArgument<Boolean> TOGGLE_INFO_GUI = new OptionArgument<>(new class_2960("pelbebex", "toggle_gui"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * Read inverted by getQueueFlag: when this is true, the matching argument to EasyBitFlag.of is
     * false.
     */
    public static final OptionArgument<Boolean> MATCH_LIVE_CHAT_AVAILABLE = new OptionArgument<>(new class_2960("pelbebex", "chat_available"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * Kept separate from MATCH_LIVE_CHAT_AVAILABLE. Only the match variant feeds getQueueFlag.
     */
    public static final OptionArgument<Boolean> PRIVATE_ROOM_CHAT_AVAILABLE = new OptionArgument<>(new class_2960("pelbebex", "chat_available_private"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * Each event sound has its own default volume: 0.3 here, 0.8 for the end sound and 0.6 for
     * disconnect. None of them is clamped when parsed.
     */
    public static final OptionArgument<Float> START_SOUND_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "start_sound_volume"), 0.3f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    public static final OptionArgument<Float> END_SOUND_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "end_sound_volume"), 0.8f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    public static final OptionArgument<Float> DISCONNECT_SOUND_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "disconnect_sound_volume"), 0.6f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    
    /**
     * Passed directly as the first argument to EasyBitFlag.of in getQueueFlag.
     */
    public static final OptionArgument<Boolean> FILTER_CHAT = new OptionArgument<>(new class_2960("pelbebex", "chat_filter"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * Integer option with a default of 0. Integer.parseInt rejects "1.5", and it rejects values
     * outside the int range such as "3000000000" with NumberFormatException.
     */
    public static final OptionArgument<Integer> BEST_GD_SCORE = new OptionArgument<>(new class_2960("pelbebex", "gd_score"), 0) {
        @Override
        public Integer valueFromString(String s) {
            return Integer.parseInt(s);
        }

        @Override
        public String valueToString(Integer value) {
            return String.valueOf(value);
        }
    };

    /**
     * Defaults to true, while SPECTATE_AT_SEED_CHANGE below defaults to false. The two toggles are
     * stored independently.
     */
    public static final OptionArgument<Boolean> SPECTATE_AT_ENDS = new OptionArgument<>(new class_2960("pelbebex", "spectate_at_ends"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Boolean> SPECTATE_AT_SEED_CHANGE = new OptionArgument<>(new class_2960("pelbebex", "spectate_at_seed_change"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    
    /**
     * States that HIDE_OPPONENT_PROFILE can hold. They are persisted by constant name, so renaming
     * a constant changes what gets stored.
     */
    public enum HideProfileType {
        NEVER, IN_PLAY, ALWAYS
    }
    /**
     * Stored by constant name, for example IN_PLAY becomes "IN_PLAY". valueOf is case-sensitive
     * and throws IllegalArgumentException for any name the enum does not have, so text written
     * under an old constant name cannot be read back.
     */
    public static final OptionArgument<HideProfileType> HIDE_OPPONENT_PROFILE = new OptionArgument<>(new class_2960("pelbebex", "hide_opponent_profile_v2"), HideProfileType.NEVER) {
        @Override
        public HideProfileType valueFromString(String s) {
            return HideProfileType.valueOf(s);
        }

        @Override
        public String valueToString(HideProfileType type) {
            return type.name();
        }
    };

    /**
     * Integer option with a default of 20. The parser accepts 0 and negative numbers, so any limit
     * has to be enforced where the value is used.
     */
    public static final OptionArgument<Integer> WORLD_MAX_SAVE = new OptionArgument<>(new class_2960("pelbebex", "world_max_save"), 20) {
        @Override
        public Integer valueFromString(String s) {
            return Integer.parseInt(s);
        }

        @Override
        public String valueToString(Integer value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Boolean> ENABLE_DISCORD_RPC = new OptionArgument<>(new class_2960("pelbebex", "enable_discord_rpc"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Boolean> HIDE_ELO_SCORE = new OptionArgument<>(new class_2960("pelbebex", "hide_elo_score"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Boolean> HIDE_OPPONENT_ADVANCEMENT = new OptionArgument<>(new class_2960("pelbebex", "hide_opponent_advancement"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * Stored as the integer returned by toFlags and rebuilt by wrapping that integer in a new
     * EasyBitFlag before passing it to fromFlags. The text must be a decimal int, otherwise
     * parseInt throws.
     */
    public static final OptionArgument<LiveMatchHud.ProgressFilter> SHOW_HUD_PROGRESS = new OptionArgument<>(new class_2960("pelbebex", "show_hud_progress"), LiveMatchHud.ProgressFilter.DEFAULT) {
        @Override
        public LiveMatchHud.ProgressFilter valueFromString(String s) {
            return LiveMatchHud.ProgressFilter.fromFlags(new EasyBitFlag(Integer.parseInt(s)));
        }

        @Override
        public String valueToString(LiveMatchHud.ProgressFilter filter) {
            return String.valueOf(filter.toFlags());
        }
    };
    
    public static final OptionArgument<Boolean> SHOW_HUD_STATUS_ICON = new OptionArgument<>(new class_2960("pelbebex", "show_hud_status_icon"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Boolean> SHOW_HUD_PLAYER_PACE = new OptionArgument<>(new class_2960("pelbebex", "show_hud_player_pace"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * Float multiplier with a default of 1 and the same unchecked float conversion as the HUD
     * position options.
     */
    public static final OptionArgument<Float> HUD_SCROLL_SPEED = new OptionArgument<>(new class_2960("pelbebex", "hud_scroll_speed"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };

    /**
     * Default is computed once from the reported maximum memory, with a strict comparison: 2048 MB
     * gives false and 4096 MB gives true.
     */
    public static final OptionArgument<Boolean> PRE_GENERATE_ALL_DIM = new OptionArgument<>(new class_2960("pelbebex", "pre_generate_all_dim"), ClientUtils.getMaxMemoryMB() > 2048) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Boolean> NOTIFICATION_BACKGROUND_CHAT = new OptionArgument<>(new class_2960("pelbebex", "notify_background_chat"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * Stored by enum name, default BALANCE. getQueueFlag also writes the current value into the
     * queue flag through QueueType.updateFlag.
     */
    public static final OptionArgument<QueueType> MATCH_QUEUE_TYPE = new OptionArgument<>(new class_2960("pelbebex", "match_queue_type"), QueueType.BALANCE) {
        @Override
        public QueueType valueFromString(String s) {
            return QueueType.valueOf(s);
        }

        @Override
        public String valueToString(QueueType queueType) {
            return queueType.name();
        }
    };

    /**
     * The fourth argument to EasyBitFlag.of in getQueueFlag.
     */
    public static final OptionArgument<Boolean> UNLIMITED_CASUAL_QUEUE = new OptionArgument<>(new class_2960("pelbebex", "unlimit_casual"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    
    /**
     * getQueueFlag writes this value at index 8 of the queue flag.
     */
    public static final OptionArgument<Boolean> BEGINNER_MODE_CASUAL = new OptionArgument<>(new class_2960("pelbebex", "beginner_mode_casual"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * getQueueFlag writes this value at index 9 of the queue flag.
     */
    public static final OptionArgument<Boolean> BOT_QUEUE_CASUAL = new OptionArgument<>(new class_2960("pelbebex", "bot_queue_casual"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * Stored by name, default EASY. getQueueFlag applies it last, through
     * BotDifficulty.updateFlag.
     */
    public static final OptionArgument<BotDifficulty> BOT_QUEUE_CASUAL_LEVEL = new OptionArgument<>(new class_2960("pelbebex", "bot_queue_casual_level"), BotDifficulty.EASY) {
        @Override
        public BotDifficulty valueFromString(String s) {
            return BotDifficulty.valueOf(s);
        }

        @Override
        public String valueToString(BotDifficulty difficulty) {
            return difficulty.name();
        }
    };

    public static final OptionArgument<Boolean> SEED_TYPE_DISPLAY_CASUAL = new OptionArgument<>(new class_2960("pelbebex", "seed_type_display_casual"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * The only enum option here that tolerates unknown stored text. valueFromString recovers
     * instead of throwing.
     */
    public static final OptionArgument<StreamPlatform> PUBLIC_STREAM_PLATFORM = new OptionArgument<>(new class_2960("pelbebex", "public_stream_platform"), StreamPlatform.TWITCH) {
        @Override
        public StreamPlatform valueFromString(String s) {
            // A name that is not a StreamPlatform constant, for example one written under a
            // removed constant, makes valueOf throw IllegalArgumentException. The catch turns that
            // into TWITCH, the same value as the default.
            try {
                return StreamPlatform.valueOf(s);
            } catch (IllegalArgumentException e) {
                return StreamPlatform.TWITCH;
            }
        }

        @Override
        public String valueToString(StreamPlatform platform) {
            return platform.name();
        }
    };

    /**
     * Must stay above GUI_LANGUAGE_CODE. Java runs static initializers in textual order, and that
     * field's default reads this constant while the class is being initialized.
     */
    public static final OptionArgument<Boolean> ENGLISH_TEXT_ONLY = new OptionArgument<>(new class_2960("pelbebex", "english_text_only"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Boolean> NARRATOR_HOTKEY = new OptionArgument<>(new class_2960("pelbebex", "narrator_hotkey"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * The default is decided once, at class initialization: "en_us" if ENGLISH_TEXT_ONLY reads
     * true at that moment, and null otherwise. Later changes to ENGLISH_TEXT_ONLY do not change
     * this default.
     */
    public static final OptionArgument<String> GUI_LANGUAGE_CODE = new OptionArgument<>(new class_2960("pelbebex", "gui_language"), SpeedRunOption.getOption(ENGLISH_TEXT_ONLY) ? "en_us" : null) {
        @Override
        public String valueFromString(String s) {
            // Because valueToString writes null as the literal text "null", that exact text is
            // mapped back to null here.
            if (Objects.equals(s, "null")) return null;
            return s;
        }

        @Override
        public String valueToString(String value) {
            // Keeps the stored text non-null. A null code round-trips as "null" and comes back as
            // null through valueFromString.
            if (value == null) return "null";
            return value;
        }
    };

    /**
     * Boolean option with a default of true. It is parsed by the same exact-"true" rule as every
     * other Boolean option here.
     */
    public static final OptionArgument<Boolean> APRIL_FOOLS_2024 = new OptionArgument<>(new class_2960("pelbebex", "april_fools_2024"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Boolean> WORLD_FILTER = new OptionArgument<>(new class_2960("pelbebex", "world_filter"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    /**
     * Default depends on the memory reading at class initialization, with an inclusive threshold:
     * 2000 MB or more gives 1, and 1999 MB gives 0.
     */
    public static final OptionArgument<Integer> WORLD_QUEUE_SIZE_MATCH = new OptionArgument<>(new class_2960("pelbebex", "world_queue_size_match"), ClientUtils.getMaxMemoryMB() >= 2000 ? 1 : 0) {
        @Override
        public Integer valueFromString(String s) {
            return Integer.parseInt(s);
        }

        @Override
        public String valueToString(Integer value) {
            return String.valueOf(value);
        }
    };
    /**
     * The match and race queues both default to a priority of 2. The parser does not bound this
     * value.
     */
    public static final OptionArgument<Integer> WORLD_QUEUE_PRIORITY_MATCH = new OptionArgument<>(new class_2960("pelbebex", "world_queue_priority_match"), 2) {
        @Override
        public Integer valueFromString(String s) {
            return Integer.parseInt(s);
        }

        @Override
        public String valueToString(Integer value) {
            return String.valueOf(value);
        }
    };
    /**
     * Uses a higher, strict threshold than the match queue: above 4000 MB gives 2, and exactly
     * 4000 MB gives 1.
     */
    public static final OptionArgument<Integer> WORLD_QUEUE_SIZE_RACE = new OptionArgument<>(new class_2960("pelbebex", "world_queue_size_race"), ClientUtils.getMaxMemoryMB() > 4000 ? 2 : 1) {
        @Override
        public Integer valueFromString(String s) {
            return Integer.parseInt(s);
        }

        @Override
        public String valueToString(Integer value) {
            return String.valueOf(value);
        }
    };
    public static final OptionArgument<Integer> WORLD_QUEUE_PRIORITY_RACE = new OptionArgument<>(new class_2960("pelbebex", "world_queue_priority_race"), 2) {
        @Override
        public Integer valueFromString(String s) {
            return Integer.parseInt(s);
        }

        @Override
        public String valueToString(Integer value) {
            return String.valueOf(value);
        }
    };
    /**
     * Integer option with a default of 0. As with the other integer options, non-numeric text
     * throws when parsed.
     */
    public static final OptionArgument<Integer> WORLD_RESET_COOLDOWN = new OptionArgument<>(new class_2960("pelbebex", "world_reset_cooldown"), 0) {
        @Override
        public Integer valueFromString(String s) {
            return Integer.parseInt(s);
        }

        @Override
        public String valueToString(Integer value) {
            return String.valueOf(value);
        }
    };

    /**
     * Defaults to 3 and is stored as a plain decimal integer.
     */
    public static final OptionArgument<Integer> FORFEIT_IN_PRIVATE_COOLDOWN = new OptionArgument<>(new class_2960("pelbebex", "ff_private_cooldown"), 3) {
        @Override
        public Integer valueFromString(String s) {
            return Integer.parseInt(s);
        }

        @Override
        public String valueToString(Integer value) {
            return String.valueOf(value);
        }
    };

    /**
     * Float option with a default of 0.4, written with String.valueOf and read with
     * Float.parseFloat.
     */
    public static final OptionArgument<Float> GHOST_OPACITY = new OptionArgument<>(new class_2960("pelbebex", "replay_ghost_opacity"), 0.4f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    /**
     * Integer option with a default of 6. The replay distance options below use the same integer
     * conversion.
     */
    public static final OptionArgument<Integer> GHOST_INVISIBLE_DISTANCE = new OptionArgument<>(new class_2960("pelbebex", "replay_ghost_invisible"), 6) {
        @Override
        public Integer valueFromString(String s) {
            return Integer.parseInt(s);
        }

        @Override
        public String valueToString(Integer value) {
            return String.valueOf(value);
        }
    };
    public static final OptionArgument<Integer> REPLAY_GLOW_DISTANCE = new OptionArgument<>(new class_2960("pelbebex", "replay_glow_distance"), 16) {
        @Override
        public Integer valueFromString(String s) {
            return Integer.parseInt(s);
        }

        @Override
        public String valueToString(Integer value) {
            return String.valueOf(value);
        }
    };
    /**
     * Float option with a default of 0.27 and the same unclamped float parsing.
     */
    public static final OptionArgument<Float> REPLAY_PATH_TRAIL = new OptionArgument<>(new class_2960("pelbebex", "replay_path_trail"), 0.27f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    /**
     * This replay label and notice flag and the following ones are independent booleans. Each
     * parses only exact "true" as true.
     */
    public static final OptionArgument<Boolean> REPLAY_NAME_TAGS = new OptionArgument<>(new class_2960("pelbebex", "replay_name_tags"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    public static final OptionArgument<Boolean> REPLAY_HIDDEN_UI_NOTICES = new OptionArgument<>(new class_2960("pelbebex", "replay_hidden_ui_notices"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    public static final OptionArgument<Boolean> REPLAY_UI_TOOLTIPS = new OptionArgument<>(new class_2960("pelbebex", "replay_ui_tooltips"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    public static final OptionArgument<Boolean> REPLAY_MOB_LABELS = new OptionArgument<>(new class_2960("pelbebex", "replay_mob_labels"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    public static final OptionArgument<Boolean> REPLAY_CONTAINER_LABELS = new OptionArgument<>(new class_2960("pelbebex", "replay_container_labels"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    /**
     * The auto-open options default to false, unlike the label and tooltip options above, which
     * default to true.
     */
    public static final OptionArgument<Boolean> REPLAY_AUTO_OPEN_CONTAINERS = new OptionArgument<>(new class_2960("pelbebex", "replay_auto_open_containers"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    public static final OptionArgument<Boolean> REPLAY_AUTO_OPEN_PIE_CHART = new OptionArgument<>(new class_2960("pelbebex", "replay_auto_open_pie_chart"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    /**
     * The xray options for gold, chests and spawners each default to false and are stored
     * separately.
     */
    public static final OptionArgument<Boolean> REPLAY_XRAY_GOLD = new OptionArgument<>(new class_2960("pelbebex", "replay_xray_gold"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    public static final OptionArgument<Boolean> REPLAY_XRAY_CHESTS = new OptionArgument<>(new class_2960("pelbebex", "replay_xray_chests"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    public static final OptionArgument<Boolean> REPLAY_XRAY_SPAWNERS = new OptionArgument<>(new class_2960("pelbebex", "replay_xray_spawners"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    /**
     * Stored by enum name with the default FULL. An unknown name throws IllegalArgumentException
     * with no fallback.
     */
    public static final OptionArgument<ReplayUi.Mode> REPLAY_DEFAULT_UI_MODE = new OptionArgument<>(new class_2960("pelbebex", "replay_default_ui_mode"), ReplayUi.Mode.FULL) {
        @Override
        public ReplayUi.Mode valueFromString(String s) {
            return ReplayUi.Mode.valueOf(s);
        }

        @Override
        public String valueToString(ReplayUi.Mode mode) {
            return mode.name();
        }
    };
    /**
     * Stored by enum name with the default FREE_CAM. It follows the same strict valueOf rule as
     * REPLAY_DEFAULT_UI_MODE.
     */
    public static final OptionArgument<CameraMode> REPLAY_DEFAULT_CAMERA_MODE = new OptionArgument<>(new class_2960("pelbebex", "replay_default_camera_mode"), CameraMode.FREE_CAM) {
        @Override
        public CameraMode valueFromString(String s) {
            return CameraMode.valueOf(s);
        }

        @Override
        public String valueToString(CameraMode mode) {
            return mode.name();
        }
    };
    /**
     * Boolean option with a default of false. It stays false until something stores the exact text
     * "true".
     */
    public static final OptionArgument<Boolean> REPLAY_TUTORIAL_SEEN = new OptionArgument<>(new class_2960("pelbebex", "replay_tutorial_seen"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    /**
     * Holds an Integer and a UUID, or null; null is also the default. It is stored as the integer,
     * a semicolon, and the text produced by UUIDUtils.toString.
     */
    public static final OptionArgument<class_3545<Integer, UUID>> LAST_SELECT_RACE_GHOST = new OptionArgument<>(new class_2960("pelbebex", "last_race_ghost"), null) {
        @Override
        public class_3545<Integer, UUID> valueFromString(String s) {
            // Empty text means null. Otherwise the text must contain a semicolon with an int
            // before it: text without one makes split return a single element, so index 1 throws
            // ArrayIndexOutOfBoundsException. For "3;x" the int part is 3 and "x" goes to
            // UUIDUtils.fromString.
            return s.isEmpty() ? null : new class_3545<>(Integer.parseInt(s.split(";")[0]), UUIDUtils.fromString(s.split(";")[1]));
        }

        @Override
        public String valueToString(class_3545<Integer, UUID> pair) {
            // Writes null as the empty string, which valueFromString reads back as null. Otherwise
            // it writes method_15442, a semicolon, and the converted method_15441.
            return pair != null ? pair.method_15442() + ";" + UUIDUtils.toString(pair.method_15441()) : "";
        }
    };
    /**
     * A pair of two ints in "a;b" form, for example "120;80" parses to 120 and 80. Empty text
     * stands for null.
     */
    public static final OptionArgument<class_3545<Integer,Integer>> LAST_CONTROLLER_LOCATION = new OptionArgument<>(new class_2960("pelbebex", "last_controller_location"), null) {
        @Override
        public class_3545<Integer, Integer> valueFromString(String s) {
            // Both halves go through Integer.parseInt, so each one must be a decimal int. A
            // missing half throws, as described for LAST_SELECT_RACE_GHOST.
            return s.isEmpty() ? null : new class_3545<>(Integer.parseInt(s.split(";")[0]), Integer.parseInt(s.split(";")[1]));
        }

        @Override
        public String valueToString(class_3545<Integer, Integer> pair) {
            return pair != null ? pair.method_15442() + ";" + pair.method_15441() : "";
        }
    };
    /**
     * Same encoding as LAST_CONTROLLER_LOCATION and the same null-to-empty mapping. The two
     * options are stored independently.
     */
    public static final OptionArgument<class_3545<Integer,Integer>> LAST_CONTROLLER_SIZE = new OptionArgument<>(new class_2960("pelbebex", "last_controller_size"), null) {
        @Override
        public class_3545<Integer, Integer> valueFromString(String s) {
            return s.isEmpty() ? null : new class_3545<>(Integer.parseInt(s.split(";")[0]), Integer.parseInt(s.split(";")[1]));
        }

        @Override
        public String valueToString(class_3545<Integer, Integer> pair) {
            return pair != null ? pair.method_15442() + ";" + pair.method_15441() : "";
        }
    };

    /**
     * Boolean option with a default of false. DISABLE_FORFEIT_BUTTON_IN_PRIVATE below is a
     * separate option under its own key.
     */
    public static final OptionArgument<Boolean> DISABLE_FORFEIT_BUTTON = new OptionArgument<>(new class_2960("pelbebex", "avoid_copium"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Boolean> DISABLE_FORFEIT_BUTTON_IN_PRIVATE = new OptionArgument<>(new class_2960("pelbebex", "avoid_copium_pr"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Boolean> IGT_RESET_WORLD_RESET = new OptionArgument<>(new class_2960("pelbebex", "igt_reset_world_reset"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }

        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * States that GUI_BACKGROUND_TYPE can hold. They are persisted by name, like the other enum
     * options.
     */
    public enum BackgroundType {
        BLUR,
        NORMAL,
        VANILLA
    }
    /**
     * Default BLUR. valueOf throws on any name other than BLUR, NORMAL or VANILLA.
     */
    public static final OptionArgument<BackgroundType> GUI_BACKGROUND_TYPE = new OptionArgument<>(new class_2960("pelbebex", "gui_background_type"), BackgroundType.BLUR) {
        @Override
        public BackgroundType valueFromString(String s) {
            return BackgroundType.valueOf(s);
        }

        @Override
        public String valueToString(BackgroundType type) {
            return type.name();
        }
    };
    
    /**
     * Each constant carries a Supplier, so its class_2588 is built from the key only when getText
     * is called, not when the enum is initialized.
     */
    public enum TransitionType {
        DEFAULT(() -> new class_2588("projectelo.option.transition_type.default")),
        MONOCHROME(() -> new class_2588("projectelo.option.transition_type.monochrome")),
        OFF(() -> new class_2588("projectelo.option.transition_type.off")),;

        /**
         * Set once in the constructor and never replaced. It is read only by getText.
         */
        private final Supplier<class_2561> textSupplier;

        TransitionType(Supplier<class_2561> textSupplier) {
            this.textSupplier = textSupplier;
        }

        /**
         * Calls the supplier on every call, so each caller gets a newly constructed class_2588.
         */
        public class_2561 getText() {
            return textSupplier.get();
        }
    }
    
    /**
     * Stored by the constant name, DEFAULT, MONOCHROME or OFF. The supplier plays no part in
     * persistence.
     */
    public static final OptionArgument<TransitionType> TRANSITION_SCREEN_TYPE = new OptionArgument<>(new class_2960("pelbebex", "transition_type"), TransitionType.DEFAULT) {
        @Override
        public TransitionType valueFromString(String s) {
            return TransitionType.valueOf(s);
        }
    
        @Override
        public String valueToString(TransitionType type) {
            return type.name();
        }
    };
    
    /**
     * Defaults to true, as does WINTER_THEME_IN_GAME below. The two are stored separately.
     */
    public static final OptionArgument<Boolean> WINTER_THEME = new OptionArgument<>(new class_2960("pelbebex", "winter_theme"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }
        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };
    
    public static final OptionArgument<Boolean> WINTER_THEME_IN_GAME = new OptionArgument<>(new class_2960("pelbebex", "winter_theme_in_game"), true) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }
        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * Kept verbatim with an empty default, like the other String options that use identity
     * conversion.
     */
    public static final OptionArgument<String> LAST_CRASH_REPORT = new OptionArgument<>(new class_2960("pelbebex", "last_crash_report"), "") {
        @Override
        public String valueFromString(String string) {
            return string;
        }

        @Override
        public String valueToString(String value) {
            return value;
        }
    };

    /**
     * Boolean option with a default of false, parsed by the exact-"true" rule.
     */
    public static final OptionArgument<Boolean> DISABLE_ONESHOT_FIX = new OptionArgument<>(new class_2960("pelbebex", "disable_oneshot_fix"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }
        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Boolean> HIDE_FLAGS_FROM_LEADERBOARD = new OptionArgument<>(new class_2960("pelbebex", "hide_flags_leaderboard"), false) {
        @Override
        public Boolean valueFromString(String s) {
            return Objects.equals(s, "true");
        }
        @Override
        public String valueToString(Boolean value) {
            return String.valueOf(value);
        }
    };

    /**
     * The seed options are kept as raw text and never parsed as numbers here, so an empty string,
     * the default, is accepted as is.
     */
    public static final OptionArgument<String> ATUM_NETHER_SEED = new OptionArgument<>(new class_2960("pelbebex", "atum_nether_seed"), "") {
        @Override
        public String valueFromString(String string) {
            return string;
        }

        @Override
        public String valueToString(String value) {
            return value;
        }
    };

    public static final OptionArgument<String> ATUM_THE_END_SEED = new OptionArgument<>(new class_2960("pelbebex", "atum_the_end_seed"), "") {
        @Override
        public String valueFromString(String string) {
            return string;
        }

        @Override
        public String valueToString(String value) {
            return value;
        }
    };

    public static final OptionArgument<String> ATUM_RNG_SEED = new OptionArgument<>(new class_2960("pelbebex", "atum_rng_seed"), "") {
        @Override
        public String valueFromString(String string) {
            return string;
        }

        @Override
        public String valueToString(String value) {
            return value;
        }
    };

    /**
     * Volume and pitch multipliers for individual sounds, all defaulting to 1. They use unclamped
     * float parsing.
     */
    public static final OptionArgument<Float> GHAST_SOUND_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "ghast_sound_vol"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    
    public static final OptionArgument<Float> GHAST_SOUND_PITCH = new OptionArgument<>(new class_2960("pelbebex", "ghast_sound_pit"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }

        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };

    /**
     * Each dragon sound (death, sitting, roar, flap) has its own independent float option.
     */
    public static final OptionArgument<Float> DRAGON_DEATH_SOUND_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "dragon_sound_vol_death"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }
    
        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Float> DRAGON_SITTING_SOUND_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "dragon_sound_vol_sitting"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }
    
        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Float> DRAGON_ROAR_SOUND_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "dragon_sound_vol_roar"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }
    
        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Float> DRAGON_FLAP_SOUND_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "dragon_sound_vol_flap"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }
    
        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    
    /**
     * Continues the per-sound float options with a default of 1. Non-numeric text throws
     * NumberFormatException.
     */
    public static final OptionArgument<Float> ANGER_ENDERMAN_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "anger_enderman_vol"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }
    
        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };
    
    public static final OptionArgument<Float> END_PORTAL_FILLED_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "end_portal_filled_vol"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }
    
        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Float> LEAVES_BREAK_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "leaves_break_vol"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }
    
        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };

    public static final OptionArgument<Float> DOOR_SOUND_VOLUME = new OptionArgument<>(new class_2960("pelbebex", "door_sound_vol"), 1f) {
        @Override
        public Float valueFromString(String s) {
            return Float.parseFloat(s);
        }
    
        @Override
        public String valueToString(Float value) {
            return String.valueOf(value);
        }
    };

    /**
     * Rebuilds the flag from the options' current values on every call, so it reflects any setting
     * changed since the previous call. Nothing is cached.
     */
    public static EasyBitFlag getQueueFlag() {
        // Passes four booleans in this order: chat filter, a constant false, the inverse of
        // live-chat availability, and unlimited casual queue. For example, with the filter on,
        // live chat available and the unlimited queue off, the arguments are true, false, false,
        // false.
        EasyBitFlag flag = EasyBitFlag.of(
                SpeedRunOption.getOption(FILTER_CHAT), false,
                !SpeedRunOption.getOption(MATCH_LIVE_CHAT_AVAILABLE), SpeedRunOption.getOption(UNLIMITED_CASUAL_QUEUE)
        );
        // The queue type and stream platform each write themselves into the same flag object
        // through their own updateFlag methods.
        SpeedRunOption.<QueueType>getOption(MATCH_QUEUE_TYPE).updateFlag(flag);
        SpeedRunOption.<StreamPlatform>getOption(PUBLIC_STREAM_PLATFORM).updateFlag(flag);
        // The beginner and bot-queue toggles are set at fixed indices 8 and 9, after the
        // enum-driven updates.
        flag.updateValue(8, SpeedRunOption.getOption(BEGINNER_MODE_CASUAL));
        flag.updateValue(9, SpeedRunOption.getOption(BOT_QUEUE_CASUAL));
        // Bot difficulty is written into the flag last, just before it is returned.
        SpeedRunOption.<BotDifficulty>getOption(BOT_QUEUE_CASUAL_LEVEL).updateFlag(flag);
        return flag;
    }

}
