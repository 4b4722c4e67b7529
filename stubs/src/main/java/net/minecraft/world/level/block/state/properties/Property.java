// Stand-in for Minecraft's block-state Property: a named, typed value a block state carries.
package net.minecraft.world.level.block.state.properties;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected Property(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public Class<T> getValueClass() {
        return type;
    }

    @Override
    public String toString() {
        return name;
    }
}
