// Stand-in for Forge's FluidType: a kind of fluid (water, lava) an entity can be in.
package net.minecraftforge.fluids;

public class FluidType {
    private final String name;

    public FluidType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
