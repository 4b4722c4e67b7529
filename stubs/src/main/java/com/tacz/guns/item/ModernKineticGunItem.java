// Stand-in for TaCZ's ModernKineticGunItem: the one gun item; which gun a stack is comes from its GunId tag.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IGun;

import net.minecraft.world.item.Item;

public class ModernKineticGunItem extends Item implements IGun {
    public ModernKineticGunItem() {
        super(new Item.Properties().m_41487_(1));
    }
}
