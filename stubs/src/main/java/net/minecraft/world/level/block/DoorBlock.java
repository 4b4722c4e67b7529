// Stand-in for Minecraft's DoorBlock: a two-block door with the OPEN property; closed it blocks, open it lets through.
package net.minecraft.world.level.block;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoorBlock extends Block {
    public static final BooleanProperty f_52727_ = BooleanProperty.create("open");
    public static final EnumProperty<DoubleBlockHalf> HALF = EnumProperty.create("half", DoubleBlockHalf.class);

    private final BlockSetType type;

    public DoorBlock(Properties properties, BlockSetType type) {
        super(properties);
        this.type = type;
        registerDefaultState(new BlockState(this, Map.of(f_52727_, false, HALF, DoubleBlockHalf.LOWER)));
    }

    public BlockSetType m_278711_() {
        return type;
    }

    @Override
    public boolean hasCollision(BlockState state) {
        // An open Minecraft door still collides as a thin panel; an open door here has no
        // collision.
        return !state.m_61143_(f_52727_);
    }

    /** Places this door closed, its lower half at pos. */
    public void placeAt(Level level, BlockPos pos) {
        level.setBlock(pos, defaultBlockState());
        level.setBlock(pos.above(), defaultBlockState().setValue(HALF, DoubleBlockHalf.UPPER));
    }

    public void m_153165_(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        // Minecraft sets only this half, leaves the other half to neighbor updates and also emits
        // a game event; here both halves flip directly, with no event.
        if (state.is(this) && state.m_61143_(f_52727_) != open) {
            flip(level, state, pos, open);
            playSound(entity, level, pos, open);
        }
    }

    private void flip(Level level, BlockState state, BlockPos pos, boolean open) {
        level.setBlock(pos, state.setValue(f_52727_, open));
        BlockPos other = state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        BlockState otherState = level.m_8055_(other);
        if (otherState.is(this)) level.setBlock(other, otherState.setValue(f_52727_, open));
    }

    private void playSound(@Nullable Entity entity, Level level, BlockPos pos, boolean open) {
        level.m_5594_(entity instanceof Player player ? player : null, pos, open ? type.doorOpen() : type.doorClose(),
                SoundSource.BLOCKS, 1.0F, level.m_213780_().m_188501_() * 0.1F + 0.9F);
    }
}
