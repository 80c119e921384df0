/*
 * Draws a WinterButtonSnow effect on widgets that WinterButtonSnow.appliesTo accepts, right after
 * method_25359 runs inside method_25394. It draws only while ClientUtils.isWinterMenu holds. Each
 * widget lazily builds and keeps its own snow object on its first qualifying render.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.gui.WinterButtonSnow;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_339;
import net.minecraft.class_4286;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_339.class)
public abstract class MixinAbstractButtonWidget {
	@Shadow protected int field_22758;
	@Shadow public int field_22759;
	@Shadow public int field_22760;
	@Shadow public int field_22761;
	@Shadow public boolean field_22763;
	@Shadow protected float field_22765;
	@Shadow protected boolean field_22762;
	
	@Unique
	private WinterButtonSnow winterSnow;
	
	@Inject(method = "method_25394",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/class_339;method_25359(Lnet/minecraft/class_4587;IIF)V",
					shift = At.Shift.AFTER))
	private void renderWinterSnow(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		if (WinterButtonSnow.appliesTo((net.minecraft.class_339) (Object) this) && ClientUtils.isWinterMenu()) {
			// class_4286 instances use a fixed width of 20; every other widget uses field_22758.
			int snowWidth = ((Object) this) instanceof class_4286 ? 20 : this.field_22758;
			// The snow object is built once from the position and width seen on the first
			// qualifying render. Later calls pass the current values to render, while the
			// constructor's values stay as first seen.
			if (this.winterSnow == null) {
				this.winterSnow = new WinterButtonSnow(this.field_22760, this.field_22761, snowWidth);
			}
			// Passes the matrix from method_23760().method_23761() with the widget's position,
			// width, field_22759, field_22765, field_22763 and field_22762 so the effect follows
			// the widget's current state.
			this.winterSnow.render(matrices.method_23760().method_23761(), this.field_22760, this.field_22761, snowWidth, this.field_22759, this.field_22765, this.field_22763, this.field_22762);
		}
	}
}
