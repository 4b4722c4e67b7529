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
import net.minecraftforge.common.ForgeConfigSpec;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * An insole: a curio that grants one mechanic to the player wearing it.
 */
public abstract class Insole extends Item implements ICurioItem {

    protected Insole(Properties properties) {
        super(properties);
    }

    /** Any curio slot will do. */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /**
     * Whether the player wears an insole of this kind, with boots on if the
     * server asks for them.
     */
    public static boolean working(@Nullable LivingEntity wearer, Class<? extends Insole> kind) {
        return wearer instanceof Player player
                && (!ServerSettings.needBoots(player.m_9236_().f_46443_) || bootsOn(player))
                && kind.isInstance(wornBy(player));
    }

    private static boolean bootsOn(Player player) {
        return !player.m_6844_(EquipmentSlot.FEET).m_41619_();
    }

    /**
     * The insole worn, found once per tick per player per side.
     */
    @Nullable
    private static Item wornBy(Player player) {
        final Map<UUID, Worn> cache =
                player.m_9236_().f_46443_ ? ON_CLIENT : ON_SERVER;
        final long tick = player.m_9236_().m_46467_();
        final Worn known = cache.get(player.m_20148_());
        if (known != null && known.tick() == tick) return known.insole();

        final Item found = CuriosCompat.worn(player, stack -> stack.m_41720_() instanceof Insole).m_41720_();
        cache.put(player.m_20148_(), new Worn(tick, found instanceof Insole ? found : null));
        return found instanceof Insole ? found : null;
    }

    /**
     * One cached answer per player, stamped with the game tick it was found on.
     * Client and server keep separate maps, since single-player runs both in
     * one process.
     */
    private record Worn(long tick, @Nullable Item insole) {}
    private static final Map<UUID, Worn> ON_CLIENT =
            new ConcurrentHashMap<>();
    private static final Map<UUID, Worn> ON_SERVER =
            new ConcurrentHashMap<>();

    /** Drop a player's cached answer on the server side. */
    public static void forget(UUID player) {
        ON_SERVER.remove(player);
    }

    /** Drop the whole of the client's cache. */
    public static void forgetClient() {
        ON_CLIENT.clear();
    }

    /**
     * Adds a tooltip line when the server gives the mechanic to everyone or
     * to nobody.
     */
    protected static void serverSays(List<Component> tooltips,
                                     ForgeConfigSpec.EnumValue<DoubleTimeConfig.Mode> setting) {
        switch (ServerSettings.mode(setting, true)) {
            case EVERYONE -> tooltips.add(Component.m_237115_("tooltip.doubletime.mechanic_everyone")
                    .m_130940_(ChatFormatting.GOLD));
            case OFF -> tooltips.add(Component.m_237115_("tooltip.doubletime.mechanic_off")
                    .m_130940_(ChatFormatting.RED));
            default -> {
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltips, TooltipFlag flag) {
        if (ServerSettings.needBoots(true)) {
            tooltips.add(Component.m_237115_("tooltip.doubletime.needs_boots")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
