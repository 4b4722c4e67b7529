package com.valnorex.doubletime;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Curios lookups, kept in one place so nothing else names a Curios type.
 * When Curios is not loaded every lookup finds nothing.
 */
public final class CuriosCompat
{
    private static final Boolean PRESENT = ModList.get().isLoaded("curios");

    private CuriosCompat() {}

    /**
     * The first worn curio matching test, or an empty stack.
     */
    public static ItemStack worn(Player player, Predicate<ItemStack> test)
    {
        if (!PRESENT) return ItemStack.f_41583_;
        return CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(inventory -> inventory.findFirstCurio(test))
                .map(SlotResult::stack)
                .orElse(ItemStack.f_41583_);
    }
}
