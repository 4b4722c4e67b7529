// Stand-in for Minecraft's Level: one side's world — block states by position (air unless set), entities, game time, a random, and the sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public record PlayedSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks;
    private final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final RandomSource random = RandomSource.create(0L);
    private long gameTime;
    private double borderSize = 5.9999968E7;

    public Level(boolean isClientSide) {
        this(isClientSide, new HashMap<>());
    }

    /** A level that sees the same blocks as another (the client's view of the server's world). */
    public Level(boolean isClientSide, Level sameBlocksAs) {
        this(isClientSide, sameBlocksAs.blocks);
    }

    private Level(boolean isClientSide, Map<BlockPos, BlockState> blocks) {
        this.f_46443_ = isClientSide;
        this.blocks = blocks;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    /** Breaks the block, leaving air; false if there was nothing to break. No drops here: no item entities exist. */
    public boolean m_46953_(BlockPos pos, boolean dropBlock, @Nullable Entity breaker) {
        if (m_8055_(pos).isAir()) return false;
        setBlock(pos, Blocks.AIR.defaultBlockState());
        return true;
    }

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, pos, sound, source, volume, pitch));
    }

    /** Every sound played in this level so far, in order. */
    public List<PlayedSound> sounds() {
        return sounds;
    }

    public RandomSource m_213780_() {
        return random;
    }

    public long m_46467_() {
        return gameTime;
    }

    /** Advances the game time by one tick. */
    public void tickTime() {
        gameTime++;
    }

    /** The integrated server has no spawn protection: a player may interact anywhere inside the world border. */
    public boolean m_7966_(Player player, BlockPos pos) {
        return Math.abs(pos.getX() + 0.5) < borderSize / 2 && Math.abs(pos.getZ() + 0.5) < borderSize / 2;
    }

    public void setBorderSize(double size) {
        borderSize = size;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> entities() {
        return entities;
    }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) players.add(p);
        return players;
    }
}
