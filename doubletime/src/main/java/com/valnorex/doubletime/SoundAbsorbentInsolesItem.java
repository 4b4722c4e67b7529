package com.valnorex.doubletime;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Sound-absorbent insoles: a wearer is harder for mobs to notice while the
 * mob is not facing them.
 */
public class SoundAbsorbentInsolesItem extends Insole {

	/**
	 * Visibility multiplier for a wearer the mob is not facing.
	 */
	public static final double NOTICED = 0.5;

	/**
	 * The view-cone, as the dot product of the mob's look direction and the
	 * direction to its target; above this the mob counts as facing them.
	 */
	public static final double FACING = 0.5;

	public SoundAbsorbentInsolesItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
			TooltipFlag flag) {
		// The percentage is derived from NOTICED, so the text follows the constant. With 0.5, (1 -
		// 0.5) * 100 gives 50.
		tooltip.add(Component.m_237110_("tooltip.doubletime.sound_absorbent", Math.round((1.0 - NOTICED) * 100))
				.m_130940_(ChatFormatting.BLUE));
		// A second line, in red, states the cost.
		tooltip.add(Component.m_237115_("tooltip.doubletime.sound_absorbent_cost")
				.m_130940_(ChatFormatting.RED));
		super.m_7373_(stack, level, tooltip, flag);
	}
}
