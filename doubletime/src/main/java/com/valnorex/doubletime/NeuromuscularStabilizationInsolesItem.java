package com.valnorex.doubletime;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Insoles that keep two movement-hampering effects off the wearer
 * (see {@link InsoleEffects}); the tooltip lists what they do.
 */
public class NeuromuscularStabilizationInsolesItem extends Insole {
	/** The kept fraction, shown as a percentage in the exhaustion tooltip. */
	public static final float KEPT = 0.5F;

	public NeuromuscularStabilizationInsolesItem(Item.Properties properties) {
		super(properties);
	}

	/** Is {@code entity} a living entity wearing working insoles of this kind. */
	public static boolean on(@Nullable Entity entity) {
		return entity instanceof LivingEntity living && Insole.working(living, NeuromuscularStabilizationInsolesItem.class);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.m_237115_("tooltip.doubletime.neuromuscular_stabilization").m_130940_(ChatFormatting.BLUE));
		tooltip.add(Component.m_237115_("tooltip.doubletime.neuromuscular_stabilization_frozen").m_130940_(ChatFormatting.BLUE));
		tooltip.add(Component.m_237115_("tooltip.doubletime.neuromuscular_stabilization_hunger").m_130940_(ChatFormatting.BLUE));
		tooltip.add(Component.m_237110_("tooltip.doubletime.neuromuscular_stabilization_exhaustion", Math.round(KEPT * 100)).m_130940_(ChatFormatting.BLUE));
		super.m_7373_(stack, level, tooltip, flag);
	}
}
