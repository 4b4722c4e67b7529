package com.valnorex.doubletime.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/** Remembers when the player last fired. */
public final class Firing {
    private Firing() {}

    /** How long after the last shot it still counts as recent, in ticks. */
    private static final int LINGER = 10;

    private static int at = Integer.MIN_VALUE;

    /** Notes that the player has just fired. */
    public static void now() {
        final Player player = Minecraft.m_91087_().f_91074_;

        if (player != null) {
            at = player.f_19797_;
        }
    }

    /** Whether they fired within the last LINGER ticks. */
    public static boolean recent(Player player) {
        final int since = player.f_19797_ - at;

        return since >= 0 && since <= LINGER;
    }

    /** Forgets the last shot. */
    public static void forget() {
        at = Integer.MIN_VALUE;
    }
}
