package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.Mechanics;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Bow pull, eating, drinking, shield block: while an item is in use the client
 * movement tick slows the player and stops the sprint. With kinetic mechanics
 * the tick is told no item is in use, so neither happens.
 */
@Mixin(LocalPlayer.class)
public abstract class UseSlowdownMixin {

  @Redirect(method = "m_8107_()V", remap = false,
      at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;m_6117_()Z"))
  private boolean doubletime$noBrakeWhileUsing(LocalPlayer player) {
    if (Mechanics.kinetic(player)) return false;

    return player.m_6117_();
  }
}
