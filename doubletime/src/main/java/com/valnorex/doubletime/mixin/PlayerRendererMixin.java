package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.client.HighReady;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds {@link HighReady#drawingHand()} while a first-person arm is drawn, so
 * the model is left unposed for that arm and only for it.
 */
@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererMixin {

  @Inject(method = {"m_117770_", "m_117813_"}, at = @At("HEAD"), remap = false)
  private void doubletime$drawingHand(CallbackInfo callback) {
    HighReady.drawingHand(true);
  }

  @Inject(method = {"m_117770_", "m_117813_"}, at = @At("RETURN"), remap = false)
  private void doubletime$handDrawn(CallbackInfo callback) {
    HighReady.drawingHand(false);
  }
}
