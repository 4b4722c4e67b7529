/*
 * Hooks the start of TaCZ's client-side melee so that, when TaCZ integration is active, the local
 * player's sprint input is cancelled and the strike is marked as firing.
 */
package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.TaczCompat;
import com.valnorex.doubletime.client.Firing;
import com.valnorex.doubletime.client.SprintInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A TaCZ melee strike stops the sprint and counts as firing.
 */
@Mixin(targets = "com.tacz.guns.client.gameplay.LocalPlayerMelee", remap = false)
public abstract class TaczMeleeMixin {

  @Inject(method = "melee", at = @At("HEAD"), remap = false)
  private void doubletime$stopSprintingToStrike(CallbackInfo callback) {
    // When integration is off, the melee runs with no change to sprint or firing state.
    if (!TaczCompat.integrating()) return;

    SprintInput.cancel();
    Firing.now();
  }
}
