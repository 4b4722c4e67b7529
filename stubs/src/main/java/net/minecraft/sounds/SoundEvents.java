// Stand-in for Minecraft's SoundEvents: the sounds the mod and the host's doors play.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12599_ = of("entity.zombie.attack_wooden_door");
    public static final SoundEvent f_12600_ = of("entity.zombie.attack_iron_door");
    public static final SoundEvent WOODEN_DOOR_OPEN = of("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = of("block.wooden_door.close");
    public static final SoundEvent IRON_DOOR_OPEN = of("block.iron_door.open");
    public static final SoundEvent IRON_DOOR_CLOSE = of("block.iron_door.close");

    /**
     * Built but never registered, unlike Minecraft's, which go into the sound event registry.
     */
    private static SoundEvent of(String name) {
        return new SoundEvent(new ResourceLocation(name));
    }
}
