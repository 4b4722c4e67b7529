// Stand-in for Minecraft's DamageTypes: the keys of the damage types the mod and the host use.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    public static final ResourceKey<DamageType> f_268434_ = of("hot_floor");
    public static final ResourceKey<DamageType> f_268444_ = of("freeze");
    public static final ResourceKey<DamageType> FALL = of("fall");

    private static ResourceKey<DamageType> of(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, new ResourceLocation(name));
    }
}
