/*
 * Hooks TACZ's left-hand render at its head and, whenever HighReady reports the off hand is being
 * freed, cancels the call so nothing is drawn; otherwise rendering proceeds untouched.
 */
package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.client.HighReady;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.item.ItemDisplayContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips TACZ's left-hand render while high-ready is freeing the off hand. */
@Mixin(targets = "com.tacz.guns.client.model.functional.LeftHandRender", remap = false)
public abstract class TaczLeftHandMixin
{
	/**
	 * Parameters must match the target render signature for the injection to apply, and remap is
	 * off because the target is a mod class, not a Minecraft one.
	 */
	@Inject(method = "render",
					at = @At("HEAD"),
					cancellable = true,
					remap = false)
	private void doubletime$freeTheLeftHand(PoseStack poseStack,
																					VertexConsumer vertexConsumer,
																					ItemDisplayContext transformType,
																					int packedLight,
																					int packedOverlay,
																					CallbackInfo ci)
	{
		// The check is made fresh each frame.
		if(HighReady.freeingOffHand())
			ci.cancel();
	}
}
