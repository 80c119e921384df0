/*
 * Stores the class_156.method_658 value from the end of each method_3748 call in lastTickTime and
 * exposes it through AccessorMinecraftServerTick. It also redirects the method_3791 call inside
 * method_29741 so an IllegalStateException from it is swallowed and method_29741 carries on.
 */
package com.pelbebex.client.mixin;

import com.pelbebex.client.interf.AccessorMinecraftServerTick;

import java.util.function.BooleanSupplier;

import net.minecraft.class_156;
import net.minecraft.class_2926;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.server.MinecraftServer.class)
public abstract class MixinMinecraftServer implements AccessorMinecraftServerTick {
	
	/**
	 * Set at construction, so the getter returns a value even before the first method_3748 call
	 * ends.
	 */
	@Unique
	private long lastTickTime = class_156.method_658();
	
	@Shadow protected abstract void method_3791(class_2926 metadata);
	
	@Override
	public long ranked$getLastTickTime() {
		return this.lastTickTime;
	}
	
	@Inject(method = "method_3748", at = @At("RETURN"))
	public void onTick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
		this.lastTickTime = class_156.method_658();
	}
	
	@Redirect(
			method = "method_29741",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/server/MinecraftServer;method_3791(Lnet/minecraft/class_2926;)V"
			))
	private void preventIconCrash(MinecraftServer instance, class_2926 metadata) {
		// Only IllegalStateException is caught; any other exception still leaves method_29741.
		try {
			this.method_3791(metadata);
		} catch (IllegalStateException ignore) {
		}
	}
	
}
