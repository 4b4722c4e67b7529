package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.DoubleTimeConfig;
import com.valnorex.doubletime.Mechanics;
import com.valnorex.doubletime.TacSprint;
import com.valnorex.doubletime.TaczCompat;
import com.valnorex.doubletime.client.Firing;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Decides whether TaCZ plays its run animation. It is suppressed while tactical
 * sprinting with a high-ready weapon, and, with kinetic mechanics, shortly after
 * firing or while reloading.
 */
@Mixin(targets = "com.tacz.guns.client.event.TickAnimationEvent", remap = false)
public abstract class TaczRunAnimationMixin {

  @Redirect(method = "lambda$tickAnimation$0", remap = false,
      at = @At(value = "INVOKE",
          target = "Lnet/minecraft/client/player/LocalPlayer;m_20142_()Z"))
  private static boolean doubletime$walkWhileTacSprinting(LocalPlayer player) {

    if (TaczCompat.integrating() && DoubleTimeConfig.CLIENT.highReady.get()
        && DoubleTimeConfig.listedForHighReady(player.m_21205_())
        && TacSprint.of(player).running())
      return false;

    if (Mechanics.kinetic(player))
      if (Firing.recent(player) || TaczCompat.reloading(player)) return false;

    return player.m_20142_();
  }
}
