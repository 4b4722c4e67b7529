package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.DynamicStabilizationInsolesItem;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While Dynamic Stabilization is active, slippery blocks behave like ordinary
 * ground: the friction-influenced speed is the plain movement speed, and the
 * horizontal drag is the one an ordinary block would give.
 */
@Mixin(LivingEntity.class)
public abstract class DynamicStabilizationMixin {

  /**
   * Drive with the plain movement speed instead of the friction-scaled one.
   */
  @Inject(method = "m_21330_(F)F", at = @At("HEAD"),
      cancellable = true, remap = false)
  private void doubletime$pushLikeTheGround(float friction,
      CallbackInfoReturnable<Float> callback) {
    // The mixin is merged into LivingEntity, so this cast holds at runtime.
    LivingEntity self = (LivingEntity) (Object) this;
    // When inactive, no return value is set and the vanilla body runs unchanged.
    if (DynamicStabilizationInsolesItem.active(self)) {
      callback.setReturnValue(self.m_6113_());
    }
  }

  /** Replaces the horizontal drag with the ordinary ground value. */
  @ModifyConstant(method = "m_7023_(Lnet/minecraft/world/phys/Vec3;)V",
      remap = false, constant = @Constant(floatValue = 0.91f, ordinal = 1))
  private float doubletime$dragLikeTheGround(float drag) {
    // Ordinal 1 selects the second 0.91f literal in the method, and the first is left alone. A
    // reordered target method would move which literal this replaces.
    return DynamicStabilizationInsolesItem.active((LivingEntity) (Object) this)
        ? DynamicStabilizationInsolesItem.GROUND_DRAG : drag;
  }
}
