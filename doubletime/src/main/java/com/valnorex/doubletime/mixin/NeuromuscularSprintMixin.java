package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.NeuromuscularStabilizationInsolesItem;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Neuromuscular Stabilization lets a hungry player start sprinting: the
 * client's food check for starting a sprint always passes for a wearer.
 */
@Mixin(LocalPlayer.class)
public abstract class NeuromuscularSprintMixin {

  @Inject(method = "m_255269_()Z", remap = false,
      at = @At("HEAD"), cancellable = true)
  private void doubletime$sprintHungry(CallbackInfoReturnable<Boolean> callback) {
    if (NeuromuscularStabilizationInsolesItem.on((LocalPlayer) (Object) this))
      callback.setReturnValue(true);
  }
}
