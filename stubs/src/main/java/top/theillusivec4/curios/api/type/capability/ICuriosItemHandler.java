// Stand-in for Curios' ICuriosItemHandler: an entity's curio slots by slot type id, with Curios' equip rules.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

public final class ICuriosItemHandler {
    private final LivingEntity entity;
    private final Map<String, List<ItemStack>> slots;

    public ICuriosItemHandler(LivingEntity entity, Map<String, List<ItemStack>> slots) {
        this.entity = entity;
        this.slots = slots;
    }

    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        for (Map.Entry<String, List<ItemStack>> slot : slots.entrySet()) {
            for (int index = 0; index < slot.getValue().size(); index++) {
                ItemStack stack = slot.getValue().get(index);
                if (!stack.m_41619_() && filter.test(stack))
                    return Optional.of(new SlotResult(new SlotContext(slot.getKey(), entity, index), stack));
            }
        }
        return Optional.empty();
    }

    /** Wears the stack in slot {@code identifier}/{@code index} if the entity has that slot, the item is in the tag curios:<identifier> and agrees. */
    public boolean equip(String identifier, int index, ItemStack stack) {
        SlotContext context = new SlotContext(identifier, entity, index);
        List<ItemStack> slot = slots.get(identifier);
        if (slot == null || index >= slot.size()) return false;
        if (!stack.m_204117_(ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", identifier)))) return false;
        if (stack.m_41720_() instanceof ICurioItem curio && !curio.canEquip(context, stack)) return false;
        slot.set(index, stack);
        return true;
    }

    /** Takes off what slot {@code identifier}/{@code index} holds and returns it. */
    public ItemStack unequip(String identifier, int index) {
        List<ItemStack> slot = slots.get(identifier);
        if (slot == null || index >= slot.size()) return ItemStack.f_41583_;
        return slot.set(index, ItemStack.f_41583_);
    }
}
