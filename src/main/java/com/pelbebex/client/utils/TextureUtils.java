/*
 * Builds skin ids in the pelbebex namespace; dashes are dropped, so dashed and bare UUID text give
 * the same id.
 */
package com.pelbebex.client.utils;

import net.minecraft.class_2960;

/**
 * The textures the mod draws that are not in its assets.
 */
public class TextureUtils {
    /**
     * A player's skin, under the UUID it belongs to.
     */
    public static class_2960 getPlayerSkin(String uuid) {
        return new class_2960("pelbebex", "skins/" + uuid.replace("-", ""));
    }
}
