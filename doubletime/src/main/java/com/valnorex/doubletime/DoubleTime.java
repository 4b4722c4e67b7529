/*
 * Entry point that queues sixteen insole items and one creative tab in deferred registers. When
 * Forge constructs the mod, it attaches those registers to the mod bus, sets up the sprint network
 * and registers the common, client and server configs. Static setup runs top to bottom, so ITEMS
 * and INSOLES must be declared before any call to insole().
 */
package com.valnorex.doubletime;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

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
public class DoubleTime {
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final String MODID = "doubletime";

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, MODID);
    /**
     * Keeps each registered insole in call order. The tab reads this list lazily to fill its
     * contents, so the orthopedic insole comes first and the rest follow static-block order.
     */
    private static final List<RegistryObject<Item>> INSOLES = new ArrayList<>();

    /**
     * Kept in a field because the tab icon supplier needs it. It sits below ITEMS and INSOLES
     * because insole() uses both during initialisation.
     */
    private static final RegistryObject<Item> ORTHOPEDIC = insole("orthopedic_insoles", InsolesItem::new);

    static {
        // These are registered only for their side effect. The returned handles are dropped and
        // stay reachable through INSOLES, and reordering these lines reorders the tab.
        insole("friction_resistant_insoles", CrouchInsolesItem::new);
        insole("arch_support_insoles", ArchSupportInsolesItem::new);
        insole("aqua_jogging_insoles", AquaJoggingInsolesItem::new);
        insole("rebound_insoles", ReboundInsolesItem::new);
        insole("pressurized_air_insoles", PressurizedAirInsolesItem::new);
        insole("sound_absorbent_insoles", SoundAbsorbentInsolesItem::new);
        insole("kinetic_feedback_insoles", KineticFeedbackInsolesItem::new);
        insole("omni_angular_insoles", OmniAngularInsolesItem::new);
        insole("specialized_ramming_insoles", SpecializedRammingInsolesItem::new);
        insole("all_terrain_insoles", AllTerrainInsolesItem::new);
        insole("dynamic_stabilization_insoles", DynamicStabilizationInsolesItem::new);
        insole("vertical_traction_insoles", VerticalTractionInsolesItem::new);
        insole("cardiovascular_support_insoles", CardiovascularSupportInsolesItem::new);
        insole("lateral_support_insoles", LateralSupportInsolesItem::new);
        insole("neuromuscular_stabilization_insoles", NeuromuscularStabilizationInsolesItem::new);

        // One creative tab for the whole mod, listing the insoles in registration order.
        TABS.register(MODID, () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup." + MODID))
                .m_257737_(() -> new ItemStack(ORTHOPEDIC.get()))
                .m_257501_((parameters, output) -> INSOLES.forEach(insole -> output.m_246326_(insole.get())))
                .m_257652_());
    }

    /**
     * Attaching both deferred registers to the mod bus is what makes the queued item and tab
     * suppliers run at registration time. Without it none of the entries would be created.
     */
    public DoubleTime(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();
        ITEMS.register(modBus);
        TABS.register(modBus);
        TacSprintNetwork.register();
        context.registerConfig(ModConfig.Type.COMMON, DoubleTimeConfig.COMMON_SPEC);
        context.registerConfig(ModConfig.Type.CLIENT, DoubleTimeConfig.CLIENT_SPEC);
        context.registerConfig(ModConfig.Type.SERVER, DoubleTimeConfig.SERVER_SPEC);
    }

    /**
     * Each insole gets fresh properties with m_41487_(1) and rare rarity. make runs inside the
     * supplier, so the item is built when the registry fires, not when this is called.
     */
    private static RegistryObject<Item> insole(String name, Function<Item.Properties, Insole> make) {
        RegistryObject<Item> item = ITEMS.register(name,
                () -> make.apply(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
        // Adding to INSOLES here ensures the tab lists every item that went through this helper.
        INSOLES.add(item);
        return item;
    }

}
