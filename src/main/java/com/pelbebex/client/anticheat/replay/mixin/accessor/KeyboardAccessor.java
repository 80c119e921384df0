/*
 * Gives replay code read and write access to the field_1679 flag of the mixed-in class. It also
 * lets replay code call method_1468 with a key code and receive its boolean result.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_309.class)
public interface KeyboardAccessor {
    @Accessor("field_1679")
    boolean getSwitchF3State();

    @Accessor("field_1679")
    void setSwitchF3State(boolean switchF3State);

    @Invoker("method_1468")
    boolean invokeProcessF3(int key);
}
