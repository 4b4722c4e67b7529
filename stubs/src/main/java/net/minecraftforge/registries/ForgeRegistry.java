// Stand-in for Forge's ForgeRegistry: a registry in registration order; registries named by a ResourceKey are made on first use.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new HashMap<>();

    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> ids = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> new ForgeRegistry<>());
    }

    @Override
    public void register(ResourceLocation key, V value) {
        // A repeated key silently replaces its value here, while Forge's registry rejects a name
        // registered twice for different values.
        byId.put(key, value);
        ids.put(value, key);
    }

    @Override
    @Nullable
    public ResourceLocation getKey(V value) {
        return ids.get(value);
    }

    @Override
    @Nullable
    public V getValue(ResourceLocation key) {
        return byId.get(key);
    }

    @Override
    public Collection<V> getValues() {
        return byId.values();
    }
}
