/*
 * An insole item whose tooltip adds its blue description, then a server note, then the boots note
 * from Insole.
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

public class SpecializedRammingInsolesItem extends Insole {
    public SpecializedRammingInsolesItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.doubletime.specialized_ramming").m_130940_(ChatFormatting.BLUE));
        // serverSays adds a line only when the breaching setting gives the mechanic to everyone or
        // to nobody, and otherwise nothing.
        serverSays(tooltip, DoubleTimeConfig.SERVER.breaching);
        super.m_7373_(stack, level, tooltip, flag);
    }
}
