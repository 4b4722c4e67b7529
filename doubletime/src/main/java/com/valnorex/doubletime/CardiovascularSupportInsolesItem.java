/*
 * Insole item whose tooltip gains two blue-formatted lines, each built from a translation key and
 * a whole-number percentage computed from one of its constants, placed ahead of whatever lines the
 * parent class adds.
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

public class CardiovascularSupportInsolesItem extends Insole {
    /**
     * Shown in the tooltip as its excess over one, so (1.75 - 1) * 100 rounds to 75.
     */
    public static final float REFILL = 1.75F;
    /**
     * Shown directly as a percentage, so 0.5 * 100 gives 50.
     */
    public static final float HOLD = 0.5F;

    public CardiovascularSupportInsolesItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237110_("tooltip.doubletime.cardiovascular_support",
                        Math.round((REFILL - 1.0F) * 100.0F))
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237110_("tooltip.doubletime.cardiovascular_support_wait",
                        Math.round(HOLD * 100.0F))
                .m_130940_(ChatFormatting.BLUE));
        // Called last so the parent's lines follow these two.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
