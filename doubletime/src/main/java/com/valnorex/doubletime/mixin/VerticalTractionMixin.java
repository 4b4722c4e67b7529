package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.Insole;
import com.valnorex.doubletime.VerticalTractionInsolesItem;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Vertical Traction Insoles: a wearer climbs a ladder with the insole's lift
 * and slides down it with the insole's fall clamp, 60% faster both ways.
 */
@Mixin(LivingEntity.class)
public abstract class VerticalTractionMixin {

  /** The 0.2 climbing lift, in handleRelativeFrictionAndCalculateMovement. */
  @ModifyConstant(method = "m_21074_(Lnet/minecraft/world/phys/Vec3;F)Lnet/minecraft/world/phys/Vec3;",
      remap = false, constant = @Constant(doubleValue = 0.2))
  private double doubletime$climbFaster(double lift) {
    return Insole.working((LivingEntity) (Object) this, VerticalTractionInsolesItem.class)
        ? VerticalTractionInsolesItem.lift() : lift;
  }

  /** The -0.15 fall clamp, Math.max(y, -0.15) in handleOnClimbable. */
  @ModifyArg(method = "m_21297_(Lnet/minecraft/world/phys/Vec3;)Lnet/minecraft/world/phys/Vec3;",
      remap = false, at = @At(value = "INVOKE", target = "Ljava/lang/Math;max(DD)D"), index = 1)
  private double doubletime$slideFaster(double clamp) {
    return Insole.working((LivingEntity) (Object) this, VerticalTractionInsolesItem.class)
        ? VerticalTractionInsolesItem.slide(clamp) : clamp;
  }
}
