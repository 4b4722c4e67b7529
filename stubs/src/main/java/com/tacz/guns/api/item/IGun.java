// Stand-in for TaCZ's IGun: the gun item interface; a gun stack names its gun in the GunId tag.
package com.tacz.guns.api.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    @Nullable
    default ResourceLocation getGunId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? null : ResourceLocation.m_135820_(tag.m_128461_("GunId"));
    }

    static boolean mainhandHoldGun(LivingEntity entity) {
        return entity.m_21205_().m_41720_() instanceof IGun;
    }
}
