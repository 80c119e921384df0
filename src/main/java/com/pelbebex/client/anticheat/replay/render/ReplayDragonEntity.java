/*
 * A plain dragon subclass with no added behaviour; its separate type lets code tell playback's
 * dragon apart from others.
 */
package com.pelbebex.client.anticheat.replay.render;

import net.minecraft.class_1299;
import net.minecraft.class_1510;
import net.minecraft.class_1937;

/**
 * The dragon playback shows in place of the recorded one; it is never recorded itself.
 */
public class ReplayDragonEntity extends class_1510 {
    public ReplayDragonEntity(class_1299<? extends class_1510> type, class_1937 world) {
        super(type, world);
    }
}
