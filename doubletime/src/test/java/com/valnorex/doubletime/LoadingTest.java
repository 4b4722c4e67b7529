/*
 * Starts a game with its second argument false and checks that the mod loaded. Every listed insole
 * must be registered as an Insole, and the first creative tab must list exactly those items in
 * order. The three config files must have been written with known default lines. Each mixin target
 * class must have gained a method whose name contains doubletime$.
 */
package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class LoadingTest {
    /**
     * Sixteen insole names, in the order the tab must show them. InsolesTest also walks this list
     * for its tooltip checks.
     */
    static final List<String> INSOLES = List.of("orthopedic", "friction_resistant", "arch_support", "aqua_jogging", "rebound",
            "pressurized_air", "sound_absorbent", "kinetic_feedback", "omni_angular", "specialized_ramming", "all_terrain",
            "dynamic_stabilization", "vertical_traction", "cardiovascular_support", "lateral_support", "neuromuscular_stabilization");

    @TempDir
    Path run;

    @Test
    void theHostLoadsTheModItsItemsConfigsAndMixins() throws Exception {
        // The game is not kept, because building it does the loading that the checks below
        // inspect.
        new Game(run, false);

        List<ResourceLocation> ids = INSOLES.stream().map(name -> ResourceLocation.m_135820_("doubletime:" + name + "_insoles")).toList();
        for (ResourceLocation id : ids) {
            assertInstanceOf(Insole.class, ForgeRegistries.ITEMS.getValue(id), id.toString());
        }
        CreativeModeTab tab = ForgeRegistry.byKey(Registries.f_279569_).getValues().iterator().next();
        // Item ids are compared as lists, so both the count and the order must match INSOLES
        // exactly.
        assertEquals(ids, tab.getDisplayItems().stream().map(ItemStack::m_41720_).map(ForgeRegistries.ITEMS::getKey).toList());

        // The common and client configs are written under config, and the server config under the
        // world's serverconfig folder.
        assertTrue(Files.readString(run.resolve("config/doubletime-common.toml")).contains("run_seconds = 3.0"));
        assertTrue(Files.readString(run.resolve("config/doubletime-client.toml")).contains("bar_y = -35"));
        assertTrue(Files.readString(run.resolve("world/serverconfig/doubletime-server.toml")).contains("breaching = \"INSOLE\""));

        // Class.forName throws if either tacz class is absent, so the gun mod must be on the class
        // path for this test.
        for (Class<?> target : List.of(Entity.class, LivingEntity.class, Player.class, LocalPlayer.class, GameRenderer.class, PlayerModel.class,
                Class.forName("com.tacz.guns.client.gameplay.LocalPlayerShoot"), Class.forName("com.tacz.guns.entity.shooter.LivingEntityAim"))) {
            // An applied mixin leaves a declared method with doubletime$ in its name, which
            // reflection can find. The failure message names the class that lacks one.
            assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().contains("doubletime$")), target.getName());
        }
    }
}
