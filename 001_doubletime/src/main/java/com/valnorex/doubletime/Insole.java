package com.valnorex.doubletime;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Base for all insoles. An insole only works while boots are worn and the
 * insole itself is worn in a Curios slot; that condition is checked here.
 */
public abstract class Insole extends Item implements ICurioItem
{
    protected Insole(Properties properties)
    {
        super(properties);
    }

    /** Curios only accepts an insole while boots are worn. */
    @Override
    public boolean canEquip(SlotContext context, ItemStack stack)
    {
        return bootsOn(context.entity());
    }

    /** Whether anything is worn in the feet slot. */
    public static boolean bootsOn(@Nullable LivingEntity wearer)
    {
        return wearer != null && !wearer.m_6844_(EquipmentSlot.FEET).m_41619_();
    }

    /** Whether the wearer is a player with boots on and an insole of this kind worn. */
    public static boolean working(@Nullable LivingEntity wearer, Class<? extends Insole> kind)
    {
        return wearer instanceof Player player
                && bootsOn(player)
                && kind.isInstance(wornBy(player));
    }

    /**
     * The insole the player wears, or null.
     *
     * Looked up at most once per game tick, cached separately for client and
     * server.
     */
    @Nullable
    private static Item wornBy(Player player)
    {
        final Map<UUID, Worn> cache = player.m_9236_().f_46443_ ? ON_CLIENT : ON_SERVER;
        final long now = player.m_9236_().m_46467_();
        final Worn known = cache.get(player.m_20148_());
        if (known != null && known.tick() == now) return known.insole();

        final Item found = CuriosCompat.worn(player, stack -> stack.m_41720_() instanceof Insole).m_41720_();
        cache.put(player.m_20148_(), new Worn(now, found instanceof Insole ? found : null));
        return found instanceof Insole ? found : null;
    }

    /** Drops the cached lookups for a player. */
    public static void forget(UUID player)
    {
        ON_CLIENT.remove(player);
        ON_SERVER.remove(player);
    }

    private record Worn(long tick, @Nullable Item insole) {}
    private static final Map<UUID, Worn> ON_CLIENT = new ConcurrentHashMap<>();
    private static final Map<UUID, Worn> ON_SERVER = new ConcurrentHashMap<>();

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag isAdvanced)
    {
        tooltip.add(Component.m_237115_("tooltip.doubletime.needs_boots")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
