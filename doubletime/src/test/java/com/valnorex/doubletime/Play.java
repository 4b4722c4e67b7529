package com.valnorex.doubletime;

import java.nio.file.Path;

import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import standin.Game;

/** The stand-in game with the mod loaded and the client's player standing on a stone floor. */
class Play {
    final Game game;
    final LocalPlayer player;
    final Options keys;

    Play(Path run, boolean tacz) {
        game = new Game(run, tacz);
        // The floor is laid before joining so the player spawns standing on it.
        game.floor(48);
        player = game.join();
        // Tests drive input by setting these client key mappings down and up.
        keys = game.client.f_91066_;
    }

    Play(Path run) {
        this(run, false);
    }

    ServerPlayer server() {
        return game.serverPlayer();
    }

    static ItemStack item(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id)));
    }

    void boots() {
        // Any item in the feet armor slot counts as boots here.
        game.wear(EquipmentSlot.FEET, new ItemStack(new Item(new Item.Properties())));
    }

    /** Boots on and the named insoles (e.g. "rebound") in the feet slot. */
    void wear(String insole) {
        boots();
        // A refused equip throws, so a test never goes on without its insole.
        if (!game.equip("feet", item("doubletime:" + insole + "_insoles"))) throw new IllegalStateException(insole + " refused");
    }

    void tick(int ticks) {
        game.tick(ticks);
    }

    /** Forward held and the sprint key pressed once: a vanilla sprint. */
    void sprint() {
        keys.keyUp.setDown(true);
        press();
    }

    /** One press of the sprint key: down for a tick, then up. */
    void press() {
        // Down for one tick and up for the next, so the press is seen as one press with a clean
        // release.
        keys.f_92091_.setDown(true);
        tick(1);
        keys.f_92091_.setDown(false);
        tick(1);
    }

    /** A vanilla sprint, then the second press that asks for the tactical sprint, and a few ticks for the server's answer. */
    void tactical() {
        sprint();
        press();
        // Three ticks let the server answer the request and the client receive it.
        tick(3);
    }

    /** One frame a whole tick on from the last (GUI 427 x 240). */
    GameRenderer.Frame frame() {
        // A partial tick of 1 puts the frame a whole tick after the last one.
        return game.client.frame(1F, 1F, 427, 240);
    }
}
