package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.client.HighReady;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Poses the player's arms in the high-ready stance after the model has been
 * set up. Render-only, and skipped while {@link HighReady#drawingHand()} holds.
 */
@Mixin(value = PlayerModel.class, priority = 1500)
public abstract class PlayerModelMixin {

  /**
   * Injected at TAIL, so this pose overrides the arm angles vanilla has just set.
   */
  @Inject(method = "m_6973_(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
      at = @At("TAIL"), remap = false)
  private void doubletime$highReady(LivingEntity entity, float limbSwing,
      float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch,
      CallbackInfo callback) {

    // Other living entities using this model are left alone.
    if (!(entity instanceof Player player)) return;
    if (HighReady.drawingHand()) return;
    PlayerModel<?> model = (PlayerModel<?>) (Object) this;
    HighReady.pose(model, player, limbSwing, limbSwingAmount, ageInTicks);
    // Keep the sleeves on the posed arms.
    model.f_103375_.m_104315_(model.f_102811_);
    model.f_103374_.m_104315_(model.f_102812_);
  }
}
