package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.CrouchInsolesItem;
import com.valnorex.doubletime.Insole;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Scales the value clamped in the local player's aiStep by 1.5 while crouch insoles are
 * working, before the original clamp bounds are applied.
 */
@Mixin(LocalPlayer.class)
public abstract class CrouchInsolesMixin
{
	@Redirect(method = "m_8107_()V",
					at = @At(
							value = "INVOKE",
							target = "Lnet/minecraft/util/Mth;m_14036_(FFF)F"
					),
					remap = false)
	private float doubletime$quickerOnYourHaunches(float value,
																								 float min,
																								 float max)
	{
		final LocalPlayer player = (LocalPlayer)(Object)this;
		if(Insole.working(player, CrouchInsolesItem.class))
			value *= 1.5F;

		return Mth.m_14036_(value, min, max);
	}
}
