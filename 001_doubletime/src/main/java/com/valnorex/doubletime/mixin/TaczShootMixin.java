package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.TaczCompat;
import com.valnorex.doubletime.client.SprintInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Cancels sprinting when the local player fires a TACZ gun, like reloading does. */
@Mixin(targets = "com.tacz.guns.client.gameplay.LocalPlayerShoot", remap = false)
public abstract class TaczShootMixin
{
	@Inject(method = "shoot", at = @At("HEAD"), remap = false)
	private void doubletime$stopSprintingToShoot(CallbackInfoReturnable<Object> cir)
	{
		if(TaczCompat.integrating())
			SprintInput.cancel();
	}
}
