package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.client.SprintFov;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Widens the final FOV for tactical sprinting, only when the FOV setting is in use, and
 * records the change whenever the value actually differs.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererFovMixin
{
	@Inject(method = "m_109141_(Lnet/minecraft/client/Camera;FZ)D", at = @At("RETURN"), cancellable = true, remap = false)
	private void doubletime$widenForTacticalSprint(Camera camera,
																					 float partialTick,
																					 boolean useFovSetting,
																					 CallbackInfoReturnable<Double> ci)
	{
		if(useFovSetting)
		{
			double was = ci.getReturnValueD();
			double now = SprintFov.widen(was, partialTick);
			if(now != was)
			{
				ci.setReturnValue(now);
				SprintFov.note(was, now);
			}
		}
	}
}
