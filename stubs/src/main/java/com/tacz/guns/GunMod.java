// Stand-in for TaCZ's mod class, made by the loader only in a run with TaCZ (standin.Host.tacz): registers tacz:modern_kinetic_gun, TaCZ's network and its event handlers.
package com.tacz.guns;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.client.event.FirstPersonRenderGunEvent;
import com.tacz.guns.client.event.TickAnimationEvent;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.network.NetworkHandler;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("tacz")
public final class GunMod {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tacz");
    public static final RegistryObject<Item> MODERN_KINETIC_GUN = ITEMS.register("modern_kinetic_gun", ModernKineticGunItem::new);

    public GunMod(FMLJavaModLoadingContext context) {
        ITEMS.register(context.getModEventBus());
        NetworkHandler.register();
        MinecraftForge.EVENT_BUS.register(GunMod.class);
        MinecraftForge.EVENT_BUS.register(TickAnimationEvent.class);
        MinecraftForge.EVENT_BUS.register(FirstPersonRenderGunEvent.class);
    }

    /** A stack of the gun with this id (e.g. "tacz:ak47"), as TaCZ's gun builder makes it. */
    public static ItemStack gun(String gunId) {
        ItemStack stack = new ItemStack(MODERN_KINETIC_GUN.get());
        stack.getOrCreateTag().putString("GunId", gunId);
        return stack;
    }

    /** TaCZ ticks each shooter on the server: reload, bolt, and its sprint handling. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.START && !event.player.m_9236_().f_46443_) {
            IGunOperator.fromLivingEntity(event.player).tick();
        }
    }
}
