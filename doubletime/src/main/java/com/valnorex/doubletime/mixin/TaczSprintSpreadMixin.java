package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.Mechanics;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * With kinetic mechanics, a sprinting player's MOVE inaccuracy tier is replaced
 * by the steadier SNEAK tier. Other tiers are left alone.
 */
@Mixin(targets = "com.tacz.guns.resource.pojo.data.gun.InaccuracyType", remap = false)
public abstract class TaczSprintSpreadMixin {

  /** The SNEAK enum constant, looked up by name once and cached. */
  private static Object doubletime$sneak;

  @Inject(method = "getInaccuracyType", remap = false, cancellable = true,
      at = @At("RETURN"))
  private static void doubletime$steadyOnTheRun(LivingEntity entity,
      CallbackInfoReturnable<Object> callback) {

    Object tier = callback.getReturnValue();
    if (tier == null || !"MOVE".equals(tier.toString())) return;
    if (!(entity instanceof Player player) || !player.m_20142_()) return;

    if (!Mechanics.kinetic(player)) return;

    if (doubletime$sneak == null)
      for (Object value : tier.getClass().getEnumConstants())
        if ("SNEAK".equals(value.toString())) {
          doubletime$sneak = value;
          break;
        }

    if (doubletime$sneak != null) callback.setReturnValue(doubletime$sneak);
  }
}
