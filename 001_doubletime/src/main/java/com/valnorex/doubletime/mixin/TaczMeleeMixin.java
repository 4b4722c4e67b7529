package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.TaczCompat;
import com.valnorex.doubletime.client.SprintInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Cancels sprinting when the local player starts a TACZ melee attack. */
@Mixin(targets = "com.tacz.guns.client.gameplay.LocalPlayerMelee", remap = false)
public abstract class TaczMeleeMixin
{
	@Inject(method = "melee", at = @At("HEAD"), remap = false)
	private void doubletime$stopSprintingToStrike(CallbackInfo ci)
	{
		if(TaczCompat.integrating())
			SprintInput.cancel();
	}
}
