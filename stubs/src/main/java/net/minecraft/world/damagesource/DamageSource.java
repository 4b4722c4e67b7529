// Stand-in for Minecraft's DamageSource: one hurt, of a damage type.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public record DamageSource(ResourceKey<DamageType> type) {
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.equals(key);
    }
}
