// Stand-in for Minecraft's DoubleBlockHalf: which half of a two-block-tall block (a door) a state is.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER
}
