/*
 * At the start of each TACZ local reload, sprint input is cancelled, but only while TaczCompat
 * reports integration.
 */
package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.TaczCompat;
import com.valnorex.doubletime.client.SprintInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.tacz.guns.client.gameplay.LocalPlayerReload", remap = false)
public abstract class TaczReloadMixin
{
	@Inject(method = "reload", at = @At("HEAD"), remap = false)
	private void doubletime$stopSprintingToReload(CallbackInfo ci)
	{
		// The reload itself always continues, since this injection is not cancellable.
		if(TaczCompat.integrating())
			SprintInput.cancel();
	}
}
