// Stand-in for Minecraft's BlockSetType: a door material (wood or iron), whether a hand opens it, and its door sounds.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public record BlockSetType(String name, boolean f_278463_, SoundEvent doorClose, SoundEvent doorOpen) {
    public static final BlockSetType OAK = new BlockSetType("oak", true, SoundEvents.WOODEN_DOOR_CLOSE, SoundEvents.WOODEN_DOOR_OPEN);
    public static final BlockSetType IRON = new BlockSetType("iron", false, SoundEvents.IRON_DOOR_CLOSE, SoundEvents.IRON_DOOR_OPEN);
}
