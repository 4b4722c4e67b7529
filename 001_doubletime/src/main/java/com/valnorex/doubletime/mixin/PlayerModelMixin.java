package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.TacSprint;
import com.valnorex.doubletime.client.HighReady;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the high-ready arm pose at the end of setupAnim while the player is tac-sprinting,
 * then copies the arm poses onto the sleeves so they follow.
 */
@Mixin(value = PlayerModel.class, priority = 1500)
public abstract class PlayerModelMixin
{
	@Inject(method = "m_6973_(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
					at = @At("TAIL"),
					remap = false)
	private void doubletime$highReady(LivingEntity pEntity,
																		float pLimbSwing,
																		float pLimbSwingAmount,
																		float pAgeInTicks,
																		float pNetHeadYaw,
																		float pHeadPitch,
																		CallbackInfo ci)
	{
		if(pEntity instanceof Player player)
		{
			var s = TacSprint.of(player);
			if(s.running() && !HighReady.drawingHand())
			{
				final PlayerModel<?> model = (PlayerModel<?>)(Object)this;
				HighReady.pose((HumanoidModel<?>)(Object)this, player,
						pLimbSwing, pLimbSwingAmount, pAgeInTicks);
				model.f_103375_.m_104315_(model.f_102811_);
				model.f_103374_.m_104315_(model.f_102812_);
			}
		}
	}
}
