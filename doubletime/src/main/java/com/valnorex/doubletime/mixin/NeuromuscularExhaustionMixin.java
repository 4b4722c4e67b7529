package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.NeuromuscularStabilizationInsolesItem;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Neuromuscular Stabilization Insoles halve the hunger cost of jumping and
 * sprinting.
 */
@Mixin(Player.class)
public abstract class NeuromuscularExhaustionMixin {

  /** The vanilla jump charge, in {@code jumpFromGround}. */
  @ModifyArg(method = "m_6135_()V", remap = false,
      at = @At(value = "INVOKE",
          target = "Lnet/minecraft/world/entity/player/Player;"
              + "m_36399_(F)V"))
  private float doubletime$lighterJump(float exhaustion) {
    // Only the argument changes. The exhaustion call still runs.
    return NeuromuscularStabilizationInsolesItem.on((Player) (Object) this)
        ? exhaustion * NeuromuscularStabilizationInsolesItem.KEPT : exhaustion;
  }

  /** The sprint charge among the movement exhaustion calls, at ordinal 3. */
  @ModifyArg(method = "m_36378_(DDD)V", remap = false,
      at = @At(value = "INVOKE",
          target = "Lnet/minecraft/world/entity/player/Player;"
              + "m_36399_(F)V", ordinal = 3))
  private float doubletime$lighterSprint(float exhaustion) {
    // Ordinal 3 is the fourth matching call in the method, chosen by position. A different call
    // order would scale a different charge.
    return NeuromuscularStabilizationInsolesItem.on((Player) (Object) this)
        ? exhaustion * NeuromuscularStabilizationInsolesItem.KEPT : exhaustion;
  }
}
