package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.client.SprintFov;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Widens the player's field of view while tactical sprinting: the return value
 * of {@link SprintFov#widen(double, float)} stands in for whatever this method
 * already computed, so it builds on the existing FOV rather than replacing it.
 * The return value is only touched when the widened value differs.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererFovMixin {

  @Inject(method = "m_109141_(Lnet/minecraft/client/Camera;FZ)D",
      at = @At("RETURN"), remap = false, cancellable = true)
  private void doubletime$widenForTacticalSprint(Camera camera, float partialTick,
      boolean useFovSetting, CallbackInfoReturnable<Double> callback) {

    if (!useFovSetting) return;

    double was = callback.getReturnValueD();
    double now = SprintFov.widen(was, partialTick);
    if (now != was) callback.setReturnValue(now);
  }
}
