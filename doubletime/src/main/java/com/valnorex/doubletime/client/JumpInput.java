package com.valnorex.doubletime.client;

import com.valnorex.doubletime.DoubleTime;
import com.valnorex.doubletime.Mechanics;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * One jump per press of the jump key, and none if the press began off the ground, unless repeat jumping applies.
 */
@Mod.EventBusSubscriber(modid = "doubletime", value = Dist.CLIENT)
public final class JumpInput {
    /**
     * Where the current press of the jump key began. NONE means the key is up.
     */
    private enum Origin { NONE, GROUND, ELSEWHERE }

    private static Origin origin = Origin.NONE;

    /** One leap per press: reset once the key is released. */
    private static boolean jumped;

    private JumpInput() {}

    /** LivingEntity's noJumpDelay, or null if it cannot be found. */
    private static final Field NO_JUMP_DELAY = noJumpDelay();

    private static Field noJumpDelay() {
        try {
            // Looked up once by name. If it is missing, clearDelay does nothing.
            return ObfuscationReflectionHelper.findField(LivingEntity.class, "f_20954_");
        } catch (RuntimeException missing) {
            DoubleTime.LOGGER.warn("[Double Time] no noJumpDelay field; " +
                "Lateral Support will not shorten the wait between jumps", missing);
            return null;
        }
    }

    private static boolean onGround(Player player) {
        // Solid ground only. Lava, climbing, riding, a set ability flag, and water deeper than the
        // eye height do not count.
        return player.m_20096_()
            && !player.m_20077_() && !player.m_6147_() && !player.m_20159_() && !player.m_150110_().f_35935_
            && (!player.m_20069_()
            || !(player.getFluidTypeHeight(ForgeMod.WATER_TYPE.get()) > player.m_20204_()));
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        /* Only the local player. */
        final Player player = event.getEntity();
        if (player != Minecraft.m_91087_().f_91074_) {
            return;
        }

        final Input input = event.getInput();
        final boolean ground = onGround(player);

        if (!input.f_108572_) {
            origin = Origin.NONE;
            jumped = false;
            return;
        }
        // Recorded once, on the first tick of the press. Later ticks of the same press keep it.
        if (origin == Origin.NONE) {
            origin = ground ? Origin.GROUND : Origin.ELSEWHERE;
        }
        if (!ground) { /* in the air, nothing to do. */
            return;
        }
        // Checked before the origin and one-jump rules, so repeat jumping lets through a press
        // that began in the air or a held key.
        if (Mechanics.repeatJumping(player)) { /* repeat jumping: let the jump through without the wait. */
            clearDelay(player);
            return;
        }
        // A press that began off the ground never jumps on landing.
        if (origin == Origin.ELSEWHERE) {
            input.f_108572_ = false;
            return;
        }
        // The first grounded tick of a GROUND press jumps. Every later tick of that press is
        // suppressed until release.
        if (jumped) {
            input.f_108572_ = false;
        } else {
            jumped = true;
        }
    }

    /** Clears noJumpDelay for the jump this tick. */
    private static void clearDelay(Player player) {
        if (NO_JUMP_DELAY == null) {
            return;
        }
        try {
            // Zero lets this tick's jump go at once.
            NO_JUMP_DELAY.setInt(player, 0);
        } catch (IllegalAccessException unreflectable) {
            /* Left in place; the jump waits its turn. */
        }
    }
}
