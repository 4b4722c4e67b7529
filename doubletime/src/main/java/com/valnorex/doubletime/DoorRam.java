package com.valnorex.doubletime;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeHooks;

/** Door ramming and breaching of blocks in front of a moving player. */
public final class DoorRam {
    private static final double REACH = 0.7;
    private static final double MOVING = 0.0025;

    private DoorRam() {
    }

    /** When the player is moving horizontally and breaching, bash open every closed door ahead and
     *  break every breachable block ahead. */
    static void ram(ServerPlayer player, double vx, double vz) {
        if (vx * vx + vz * vz < MOVING || !Mechanics.breaching(player)) return;
        Level level = player.m_9236_();
        forEachDoorAhead(player, vx, vz, REACH, (pos, state, door) -> {
            door.m_153165_(player, level, state, pos, true);
            bash(level, pos, door);
        });
        forEachBreachableAhead(player, vx, vz, REACH, (pos, state) -> breach(player, pos));
    }

    private static void bash(Level level, BlockPos pos, DoorBlock door) {
        level.m_5594_(null, pos, door.m_278711_().f_278463_() ? SoundEvents.f_12599_ : SoundEvents.f_12600_,
                SoundSource.BLOCKS, 1.0f, 0.9f + level.m_213780_().m_188501_() * 0.2f);
    }

    /** Break the block at pos without drops, if the player may interact there and the Forge break
     *  event isn't cancelled. */
    private static void breach(ServerPlayer player, BlockPos pos) {
        Level level = player.m_9236_();
        if (!level.m_7966_(player, pos)) return;
        if (ForgeHooks.onBlockBreakEvent(level,
                player.f_8941_.m_9290_(), player, pos) == -1) return;
        level.m_46953_(pos, false, player);
    }

    /** Visit every block, with its state, in the player's feet-to-head span of the bounding box shifted
     *  by reach along the horizontal move (dx, dz); no-ops when the move is too small to have a facing. */
    public static void forEachAhead(Player player, double dx, double dz, double reach, Seen seen) {
        double horizontalSq = dx * dx + dz * dz;
        if (horizontalSq < MOVING) return;
        Level level = player.m_9236_();
        double scale = reach / Math.sqrt(horizontalSq);
        AABB ahead = player.m_20191_().m_82386_(dx * scale, 0.0, dz * scale);
        int feet = Mth.m_14107_(player.m_20186_() + 0.1);
        int head = Mth.m_14107_(player.m_20186_() + player.m_20206_() - 0.1);
        for (int x = Mth.m_14107_(ahead.f_82288_); x <= Mth.m_14107_(ahead.f_82291_); x++)
            for (int z = Mth.m_14107_(ahead.f_82290_); z <= Mth.m_14107_(ahead.f_82293_); z++)
                for (int y = feet; y <= head; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    seen.at(pos, level.m_8055_(pos));
                }
    }

    /** Visit every closed door in the player's foot/body column for the horizontal move (dx, dz). */
    public static void forEachDoorAhead(Player player, double dx, double dz, double reach, Found found) {
        forEachAhead(player, dx, dz, reach, (pos, state) -> {
            if (state.m_60734_() instanceof DoorBlock door
                    && !state.m_61143_(DoorBlock.f_52727_)) {
                found.at(pos, state, door);
            }
        });
    }

    /** Visit every {@link DoubleTimeTags#BREACHABLE} block in the player's foot/body column for the
     *  horizontal move (dx, dz). */
    public static void forEachBreachableAhead(Player player, double dx, double dz, double reach, Seen seen) {
        forEachAhead(player, dx, dz, reach, (pos, state) -> {
            if (state.m_204336_(DoubleTimeTags.BREACHABLE)) {
                seen.at(pos, state);
            }
        });
    }

    public interface Found {
        void at(BlockPos pos, BlockState state, DoorBlock door);
    }

    public interface Seen {
        void at(BlockPos pos, BlockState state);
    }
}
