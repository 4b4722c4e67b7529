package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.Mechanics;

import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Omni lets the player sprint in any direction, not only forward.
 */
@Mixin(LocalPlayer.class)
public abstract class OmniMovementMixin {

  /**
   * Starting a sprint normally needs enough forward input. With omni, enough
   * input in any direction is sufficient.
   */
  @Inject(method = "m_108733_()Z", remap = false,
      at = @At("HEAD"), cancellable = true)
  private void doubletime$startSprintingAnyDirection(CallbackInfoReturnable<Boolean> callback) {
    LocalPlayer player = (LocalPlayer)(Object)this;
    if (!Mechanics.omni(player)) return;
    if (doubletime$push(player.f_108618_) >= 0.80) callback.setReturnValue(true);
  }

  /**
   * Sprinting normally stops once there is no forward input. With omni, any
   * movement input keeps it going.
   */
  @Redirect(method = "m_8107_()V", remap = false,
      at = @At(value = "INVOKE",
          target = "Lnet/minecraft/client/player/Input;m_108577_()Z"))
  private boolean doubletime$keepSprintingAnyDirection(Input input) {
    LocalPlayer player = (LocalPlayer)(Object)this;
    if (Mechanics.omni(player)) return doubletime$push(input) > 0;
    return input.m_108577_();
  }

  /** Length of the movement input vector. */
  private static double doubletime$push(Input input) {
    Vec2 move = input.m_108575_();
    return Math.sqrt((double)move.f_82470_ * move.f_82470_ + (double)move.f_82471_ * move.f_82471_);
  }
}
