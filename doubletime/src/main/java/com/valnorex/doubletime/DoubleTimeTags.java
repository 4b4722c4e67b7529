package com.valnorex.doubletime;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * The block tags this mod talks in.
 */
public final class DoubleTimeTags {

    /** Blocks a breaching sprint can bash through. */
    public static final TagKey<Block> BREACHABLE = BlockTags.create(
            ResourceLocation.fromNamespaceAndPath("doubletime", "breachable"));

    private DoubleTimeTags() {}
}
