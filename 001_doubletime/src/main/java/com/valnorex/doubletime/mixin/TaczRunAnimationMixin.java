package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.DoubleTimeConfig;
import com.valnorex.doubletime.TacSprint;
import com.valnorex.doubletime.TaczCompat;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Makes TACZ's animation tick see the player as not sprinting while tac-sprinting with a
 * weapon listed for high-ready, so TACZ's own run animation doesn't play over the pose.
 */
@Mixin(targets = "com.tacz.guns.client.event.TickAnimationEvent", remap = false)
public abstract class TaczRunAnimationMixin
{
	@Redirect(method = "lambda$tickAnimation$0",
						at = @At(
								value = "INVOKE",
								target = "Lnet/minecraft/client/player/LocalPlayer;m_20142_()Z"
						),
						remap = false)
	private static boolean doubletime$walkWhileTacSprinting(LocalPlayer player)
	{
		if(TaczCompat.integrating() &&
			 DoubleTimeConfig.CLIENT.highReady.get() &&
			 DoubleTimeConfig.listedForHighReady(player.m_21205_()) &&
			 TacSprint.of(player).running())
			return false;

		return player.m_20142_();
	}
}
