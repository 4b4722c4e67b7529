package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.Mechanics;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * TaCZ's sprint tick sets the shooter's sprint flag directly. With kinetic
 * mechanics, only starting a sprint goes through; stopping one is withheld.
 */
@Mixin(targets = "com.tacz.guns.entity.shooter.LivingEntityAim", remap = false)
public abstract class TaczSprintTickMixin {

  @Redirect(method = "tickSprint", remap = false,
      at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;m_6858_(Z)V"))
  private void doubletime$dontStopTheRun(LivingEntity shooter, boolean sprinting) {
    if (sprinting || !Mechanics.kinetic(shooter))
      shooter.m_6858_(sprinting);
  }
}
