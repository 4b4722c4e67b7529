package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.Mechanics;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Server side of shooting on the move: with kinetic mechanics, the first zero
 * constant in TaCZ's shoot check becomes {@link Float#MAX_VALUE}.
 */
@Mixin(targets = "com.tacz.guns.entity.shooter.LivingEntityShoot", remap = false)
public abstract class TaczServerShootMixin {

  @Shadow
  @Final
  private LivingEntity shooter;

  @ModifyConstant(method = "shoot(Ljava/util/function/Supplier;Ljava/util/function/Supplier;JFZ)Lcom/tacz/guns/api/entity/ShootResult;",
      constant = @Constant(floatValue = 0f, ordinal = 0), remap = false)
  private float doubletime$letTheBulletOut(float zero) {
    return Mechanics.kinetic(shooter) ? Float.MAX_VALUE : zero;
  }
}
