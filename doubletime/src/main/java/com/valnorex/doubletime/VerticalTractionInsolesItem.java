/*
 * Insole item for wall climbing: lift() scales the climb speed's rise above gravity by CLIMB,
 * slide() scales a given speed by CLIMB, and the tooltip shows CLIMB's bonus as a percent.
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

/**
 * Стельки для лазания по стенам.
 */
public class VerticalTractionInsolesItem extends Insole {

    /** Множитель для лазания. */
    public static final float CLIMB = 1.6f;

    /**
     * lift() subtracts GRAVITY before scaling so that only the net rise is multiplied: (0.2 -
     * 0.08) * 1.6 + 0.08 = 0.272 per tick.
     */
    private static final double LIFT = 0.2;
    private static final double GRAVITY = 0.08;

    public VerticalTractionInsolesItem(Item.Properties properties) {
        super(properties);
    }

    /** Скорость подъёма по стене за тик. */
    public static double lift() {return (LIFT - GRAVITY) * CLIMB + GRAVITY;}

    /**
     * Multiplies the given speed by CLIMB, so 0.15 becomes 0.24.
     */
    public static double slide(double vanilla) { return vanilla * CLIMB; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Rounding turns the float result into a whole number, 60 for a CLIMB of 1.6.
        int percent = Math.round((CLIMB - 1f) * 100f);
        tooltip.add(Component.m_237110_("tooltip.doubletime.vertical_traction", percent)
                .m_130940_(ChatFormatting.BLUE));
        // The parent's tooltip lines are added after this one.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
