/*
 * Holds a fixed list of splash lines and returns one, chosen at random, on each call.
 */
package com.pelbebex.client.gui;

import java.util.Random;

public class SplashTexts {

    /**
     * A single shared generator with no fixed seed, so the picks vary between calls and between
     * launches.
     */
    private static final Random RANDOM = new Random();
    /**
     * Must stay non-empty, because random passes its length to nextInt, which throws for a bound
     * of 0.
     */
    private static final String[] SPLASHES = new String[]{
            "with MCSR Ranked!",
            "Guaranteed triple!",
            "Try Weekly Races!",
            "filtering your seeds..",
            "Calculated",
            "One more run?",
            "now with Curse of Binding!",
            "I <3 Treasure",
            "I <3 Housing",
            "I <3 Bridge",
            "I <3 Stables",
            "Do you know your O levels?",
            "Triple to Gap?",
            "Don't forget arrows",
            "Prolonging your woodlights..",
            "Ghosting your buckets..",
            "Breaking your boats..",
            "Seed change?",
            "Don't check replays..",
            "Beatable in just 5:29!",
            "Pinecone.. we have a problem :(",
            "What seed type was this?",
            "Bringing home the Elo!",
            "So, so many portals..",
            "Have you finished your homework?",
            "The sky is actually blue, fun fact",
            "I accidentally fed my parrot a cookie :(",
            "Never. Give. Up",
            "No strays?",
            "Standardizing your games..",
            "AHH! Sorry you scared me :( what was my line?",
            "ACHOO! Im sick right now, come back later!",
            "One Cycle or Zero Cycle. You decide.",
            "10/10 Crystals!",
            "aga",
            "Insta nav",
            "Try search crafting!",
            "2+2?",
            "with Replay 3.0!",
            "I can't, hope that helps",
            "Meow :3",
            "Under gravel, you find treasure",
            "Angy piglins :(",
            "With you I shall barter",
            "with fast looting!",
            "Don't look them in the eyes!",
            "Send the one eye!",
            "Click me!",
            "W Drags!",
            "L Drags!",
            "Boat Clutch!",

            "Brrr! It's getting cold in here!",
            "❄ Watch the Frostbite Invitational! ❄"
    };

    /**
     * Private, so the class is used only through its static method.
     */
    private SplashTexts() {}

    /**
     * Each index from 0 to length minus 1 is equally likely, and a line can repeat across calls;
     * with 53 entries, each has a 1 in 53 chance.
     */
    public static String random() {
        return SPLASHES[RANDOM.nextInt(SPLASHES.length)];
    }

}
