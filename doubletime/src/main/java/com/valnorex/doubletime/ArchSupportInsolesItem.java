/*
 * Defines an insole item holding a bonus constant; its tooltip method adds a blue bonus line and a
 * red cost line, then calls the parent.
 */
package com.valnorex.doubletime;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ArchSupportInsolesItem extends Insole
{
    /**
     * Stored as a fraction; the tooltip multiplies by 100 and rounds, so 0.15 is shown as 15.
     */
    public static final double BONUS = 0.15;

    public ArchSupportInsolesItem(Properties properties)
    {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag isAdvanced)
    {
        tooltip.add(Component.m_237110_("tooltip.doubletime.arch_support", Math.round(BONUS * 100))
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("tooltip.doubletime.arch_support_cost")
                .m_130940_(ChatFormatting.RED));
        // Called after both adds, so anything the parent appends comes after these lines.
        super.m_7373_(stack, level, tooltip, isAdvanced);
    }
}
