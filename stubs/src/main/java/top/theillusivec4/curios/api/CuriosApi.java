// Stand-in for Curios' CuriosApi: each living entity's curio inventory; one set of slots per entity UUID, so the client and server copies see the same contents (as Curios' sync gives them).
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<UUID, Map<String, List<ItemStack>>> SLOTS = new HashMap<>();

    private CuriosApi() {}

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return LazyOptional.of(() -> new ICuriosItemHandler(entity,
                SLOTS.computeIfAbsent(entity.m_20148_(), id -> new LinkedHashMap<>())));
    }
}
