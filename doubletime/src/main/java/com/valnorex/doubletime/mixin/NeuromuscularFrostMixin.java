package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.NeuromuscularStabilizationInsolesItem;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A wearer of Neuromuscular Stabilization Insoles can still freeze, but the
 * frost slowdown is skipped.
 */
@Mixin(LivingEntity.class)
public abstract class NeuromuscularFrostMixin {

  @Inject(method = "m_147226_()V", remap = false,
      at = @At("HEAD"), cancellable = true)
  private void doubletime$frozenButNotSlowed(CallbackInfo callback) {
    if (NeuromuscularStabilizationInsolesItem.on((LivingEntity) (Object) this)) callback.cancel();
  }
}
