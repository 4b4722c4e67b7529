// Stand-in for Minecraft's ItemStack: a count of an item with an optional NBT tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean m_41619_() {
        return item == Items.AIR || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public boolean m_204117_(TagKey<Item> tagKey) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        return id != null && tagKey.contains(id);
    }

    /** The tooltip: the item's name, then the item's own lines. */
    public List<Component> getTooltipLines(@Nullable Player player, TooltipFlag flag) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        List<Component> lines = new ArrayList<>();
        // Minecraft uses the hover name, which is a custom name from the tag if set and is styled
        // by rarity, and adds enchantment, attribute and advanced lines; this stub gives only this
        // plain translation key and the item's own lines.
        lines.add(Component.m_237115_("item." + id.getNamespace() + "." + id.getPath()));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + ForgeRegistries.ITEMS.getKey(m_41720_());
    }
}
