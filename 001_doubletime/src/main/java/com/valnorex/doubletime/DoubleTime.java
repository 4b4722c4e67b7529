package com.valnorex.doubletime;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(DoubleTime.MODID)
public class DoubleTime
{
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final String MODID = "doubletime";

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    public static final RegistryObject<Item> INSOLES = ITEMS.register("orthopedic_insoles",
            () -> new InsolesItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> CROUCH_INSOLES = ITEMS.register("friction_resistant_insoles",
            () -> new CrouchInsolesItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> ARCH_SUPPORT_INSOLES = ITEMS.register("arch_support_insoles",
            () -> new ArchSupportInsolesItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> AQUA_JOGGING_INSOLES = ITEMS.register("aqua_jogging_insoles",
            () -> new AquaJoggingInsolesItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> REBOUND_INSOLES = ITEMS.register("rebound_insoles",
            () -> new ReboundInsolesItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> PRESSURIZED_AIR_INSOLES = ITEMS.register("pressurized_air_insoles",
            () -> new PressurizedAirInsolesItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> SOUND_ABSORBENT_INSOLES = ITEMS.register("sound_absorbent_insoles",
            () -> new SoundAbsorbentInsolesItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("doubletime", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.doubletime"))
                    .m_257737_(() -> new ItemStack(INSOLES.get()))
                    .m_257501_((params, output) -> {
                        output.m_246326_(INSOLES.get());
                        output.m_246326_(CROUCH_INSOLES.get());
                        output.m_246326_(ARCH_SUPPORT_INSOLES.get());
                        output.m_246326_(AQUA_JOGGING_INSOLES.get());
                        output.m_246326_(REBOUND_INSOLES.get());
                        output.m_246326_(PRESSURIZED_AIR_INSOLES.get());
                        output.m_246326_(SOUND_ABSORBENT_INSOLES.get());
                    })
                    .m_257652_());

    public DoubleTime(FMLJavaModLoadingContext context)
    {
        IEventBus modBus = context.getModEventBus();

        ITEMS.register(modBus);
        TABS.register(modBus);
        TacSprintNetwork.register();

        context.registerConfig(ModConfig.Type.COMMON, DoubleTimeConfig.COMMON_SPEC);
        context.registerConfig(ModConfig.Type.CLIENT, DoubleTimeConfig.CLIENT_SPEC);
    }
}
