// Stand-in for Minecraft's Block: a block type with friction, speed factor, collision, climbability and fluid, and the step-on/inside hooks.
package net.minecraft.world.level.block;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidType;

public class Block {
    private final Properties properties;
    private BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        this.defaultState = new BlockState(this, Map.of());
    }

    protected void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public float getFriction() {
        return properties.friction;
    }

    public float getSpeedFactor() {
        return properties.speedFactor;
    }

    public boolean hasCollision(BlockState state) {
        return properties.hasCollision;
    }

    /**
     * Climbing here depends on a property flag, while Minecraft decides it by the climbable block
     * tag.
     */
    public boolean isClimbable() {
        return properties.climbable;
    }

    @Nullable
    public FluidType getFluidType() {
        return properties.fluid;
    }

    /** An entity stands on this block. */
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
    }

    /** An entity's box overlaps this block. */
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public static class Properties {
        float friction = 0.6F;
        float speedFactor = 1.0F;
        boolean hasCollision = true;
        boolean climbable;
        FluidType fluid;

        public static Properties of() {
            return new Properties();
        }

        public Properties speedFactor(float value) {
            speedFactor = value;
            return this;
        }

        public Properties noCollission() {
            hasCollision = false;
            return this;
        }

        public Properties climbable() {
            climbable = true;
            return this;
        }

        public Properties liquid(FluidType type) {
            fluid = type;
            return noCollission();
        }
    }
}
