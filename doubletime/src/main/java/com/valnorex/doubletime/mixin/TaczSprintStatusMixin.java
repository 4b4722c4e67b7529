/*
 * Replaces TaCZ's processed sprint status with the raw sprinting flag passed in, for shooters
 * under kinetic mechanics, so TaCZ's own processing is skipped for them.
 */
package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.Mechanics;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * With kinetic mechanics, TaCZ's processed sprint status is just the raw
 * sprint status, unaltered by its own handling.
 */
@Mixin(targets = "com.tacz.guns.entity.shooter.LivingEntitySprint", remap = false)
public abstract class TaczSprintStatusMixin {

  /**
   * The shadowed entity whose mechanics decide whether the override applies.
   */
  @Shadow
  @Final
  private LivingEntity shooter;

  @Inject(method = "getProcessedSprintStatus", remap = false,
      at = @At("HEAD"), cancellable = true)
  private void doubletime$keepSprintingThroughIt(boolean sprinting, CallbackInfoReturnable<Boolean> callback) {
    // Setting a return value on this cancellable HEAD injection ends the method early; otherwise
    // TaCZ computes the status itself.
    if (Mechanics.kinetic(shooter)) callback.setReturnValue(sprinting);
  }
}
