/*
 * Defines the air-control insole. `active` checks that the entity is a player who fails
 * `m_21255_`, is airborne by `TacSprint` and is granted air control by `Mechanics`. The tooltip
 * adds a blue description, then passes the server's `airControl` setting to `serverSays`, then
 * adds the `Insole` parent's lines.
 */
package com.valnorex.doubletime;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Dynamic Stabilization: moving in mid-air as freely as on the ground.
 */
public class DynamicStabilizationInsolesItem extends Insole {

    /** 0.6 * 0.91, the drag of an ordinary block. */
    public static final float GROUND_DRAG = 0.54600006F;

    public DynamicStabilizationInsolesItem(Item.Properties properties) {
        super(properties);
    }

    /** Airborne, not gliding, and granted air control. */
    public static boolean active(@Nullable Entity entity) {
        // A null or non-player entity fails the `instanceof` and returns false. The checks
        // short-circuit in order, so `Mechanics.airControl` is consulted only for an airborne
        // player.
        return entity instanceof Player player
                && !player.m_21255_()
                && TacSprint.airborne(player)
                && Mechanics.airControl(player);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltips, TooltipFlag flag) {
        tooltips.add(Component.m_237115_("tooltip.doubletime.dynamic_stabilization")
                .m_130940_(ChatFormatting.BLUE));
        serverSays(tooltips, DoubleTimeConfig.SERVER.airControl);
        super.m_7373_(stack, level, tooltips, flag);
    }
}
