// Stand-in for TaCZ's TickAnimationEvent: each client tick picks the held gun's first-person animation, run while sprinting, walk otherwise.
package com.tacz.guns.client.event;

import javax.annotation.Nullable;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class TickAnimationEvent {
    /** "run" or "walk"; null while no indexed gun is held. */
    @Nullable
    public static String playing;

    private TickAnimationEvent() {}

    @SubscribeEvent
    public static void tickAnimation(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        playing = null;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !(player.m_21205_().m_41720_() instanceof IGun gun)) return;
        TimelessAPI.getClientGunIndex(gun.getGunId(player.m_21205_()))
                .ifPresent(index -> playing = player.m_20142_() ? "run" : "walk");
    }
}
