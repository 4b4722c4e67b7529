// Stand-in for Minecraft's Blocks: the blocks the host knows, by id.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraftforge.common.ForgeMod;

public class Blocks {
    private static final Map<Block, ResourceLocation> IDS = new LinkedHashMap<>();

    public static final Block AIR = register("air", new Block(Block.Properties.of().noCollission()));
    public static final Block STONE = register("stone", new Block(Block.Properties.of()));
    public static final Block GLASS = register("glass", new Block(Block.Properties.of()));
    public static final Block GLASS_PANE = register("glass_pane", new Block(Block.Properties.of()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Block.Properties.of(), BlockSetType.OAK));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(Block.Properties.of(), BlockSetType.IRON));
    public static final Block SOUL_SAND = register("soul_sand", new Block(Block.Properties.of().speedFactor(0.4F)));
    /**
     * Minecraft's ladder collides as a thin plate against its wall; this one has no collision at
     * all.
     */
    public static final Block LADDER = register("ladder", new Block(Block.Properties.of().noCollission().climbable()));
    public static final Block WATER = register("water", new Block(Block.Properties.of().liquid(ForgeMod.WATER_TYPE.get())));
    public static final Block LAVA = register("lava", new Block(Block.Properties.of().liquid(ForgeMod.LAVA_TYPE.get())));
    /** Burns what walks on it, unless it steps carefully. */
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Block.Properties.of()) {
        @Override
        public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
            // Unlike Minecraft, this also burns an entity wearing Frost Walker.
            if (!entity.isSteppingCarefully() && entity instanceof LivingEntity living)
                living.hurt(new DamageSource(DamageTypes.f_268434_), 1.0F);
        }
    });
    /** Sinks what enters it, which starts freezing there. */
    public static final Block POWDER_SNOW = register("powder_snow", new Block(Block.Properties.of().noCollission()) {
        @Override
        public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
            // Minecraft also slows the entity and, on the server, stops it burning; this stub only
            // sets the flag.
            entity.isInPowderSnow = true;
        }
    });

    private static Block register(String name, Block block) {
        ResourceLocation id = new ResourceLocation(name);
        IDS.put(block, id);
        return block;
    }

    public static ResourceLocation getKey(Block block) {
        return IDS.get(block);
    }
}
