/*
 * Registers two boolean game rules in the misc category when the class loads, both defaulting to
 * true, and keeps their keys so other code can read each level's values.
 */
package com.pelbebex.client.config;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1928;

/**
 * The game rules this mod adds. Both are on unless a level turns them off.
 */
public class RankedGameRules {
    public static final class_1928.class_4313<class_1928.class_4310> FIX_FIRST_SPAWN_RADIUS =
            GameRuleRegistry.register("fixFirstSpawnRadius", class_1928.class_5198.MISC, GameRuleFactory.createBooleanRule(true));

    public static final class_1928.class_4313<class_1928.class_4310> MODIFIED_PORTAL_BEHAVIORS =
            GameRuleRegistry.register("modifiedPortalBehaviors", class_1928.class_5198.MISC, GameRuleFactory.createBooleanRule(true));
}
