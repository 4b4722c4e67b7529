// Stand-in for Forge's ForgeMod: Forge's own attributes (swim speed, step height addition) and fluid types.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.fluids.FluidType;

public class ForgeMod {
    private static final Attribute SWIM = new Attribute("forge.swim_speed", 1.0, 0.0, 1024.0);
    private static final Attribute STEP = new Attribute("forge.step_height", 0.0, -512.0, 512.0);
    private static final FluidType WATER = new FluidType("water");
    private static final FluidType LAVA = new FluidType("lava");

    /**
     * These suppliers hand back fixed objects at once, whereas Forge's RegistryObjects fail until
     * registration has filled them.
     */
    public static final Supplier<Attribute> SWIM_SPEED = () -> SWIM;
    public static final Supplier<Attribute> STEP_HEIGHT_ADDITION = () -> STEP;
    public static final Supplier<FluidType> WATER_TYPE = () -> WATER;
    public static final Supplier<FluidType> LAVA_TYPE = () -> LAVA;
}
