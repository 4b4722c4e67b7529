package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.Mechanics;
import com.valnorex.doubletime.TaczCompat;
import com.valnorex.doubletime.client.Firing;
import com.valnorex.doubletime.client.SprintInput;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Client side of shooting: a shot stops the sprint and counts as firing, and
 * with kinetic mechanics the first zero constant in the shoot check becomes
 * {@link Float#MAX_VALUE} so the player can fire on the move.
 */
@Mixin(targets = "com.tacz.guns.client.gameplay.LocalPlayerShoot", remap = false)
public abstract class TaczShootMixin {

  @Inject(method = "shoot", remap = false, at = @At("HEAD"))
  private void doubletime$stopSprintingToShoot(CallbackInfoReturnable<Object> callback) {
    if (!TaczCompat.integrating()) return;

    SprintInput.cancel();
    Firing.now();
  }

  @ModifyConstant(method = "shoot", remap = false,
      constant = @Constant(floatValue = 0f, ordinal = 0))
  private float doubletime$fireOnTheMove(float zero) {
    return Mechanics.kinetic(Minecraft.m_91087_().f_91074_) ? Float.MAX_VALUE : zero;
  }
}
