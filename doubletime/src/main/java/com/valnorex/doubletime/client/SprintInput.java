package com.valnorex.doubletime.client;

import com.valnorex.doubletime.ArchSupportInsolesItem;
import com.valnorex.doubletime.DoubleTime;
import com.valnorex.doubletime.DoubleTimeConfig;
import com.valnorex.doubletime.Insole;
import com.valnorex.doubletime.Mechanics;
import com.valnorex.doubletime.ServerSettings;
import com.valnorex.doubletime.TacSprint;
import com.valnorex.doubletime.TacSprintNetwork;
import com.valnorex.doubletime.TaczCompat;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client side of the sprint request. The first sprint key press while sprinting
 * arms it, a further press asks the server to go tactical, and the request is
 * let go once it is no longer wanted or the sprint stops.
 */
@Mod.EventBusSubscriber(modid = "doubletime", value = Dist.CLIENT)
public final class SprintInput {
    private SprintInput() {
    }

    /**
     * Key state on the previous tick, so a press counts only on the tick the key first reads down.
     */
    private static boolean wasDown;
    /** Whether tactical sprint was running on the last tick. */
    private static boolean wasRunning;
    /** A sprint press has happened since the player last came to a stop. */
    private static boolean armed;
    /** The vanilla sprint flag of recent ticks, newest in the low bit. */
    private static int history;

    /** A request to go tactical is out. */
    private static boolean asking;
    /** Ticks left before an unconfirmed request may be let go. */
    private static int grace;
    /** Consecutive ticks with a request out but no tactical sprint running. */
    private static int idle;

    /** Ticks allowed for a request to take before it may be let go. */
    private static final int GRACE = 6;
    /** Ticks a request may go without the sprint running before it is let go. */
    private static final int PATIENCE = 20;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires at both START and END; without this filter the history would shift
        // and grace would count down twice per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // With no player or a screen open, everything is dropped. A key still held when the screen
        // closes then reads as a fresh press, and that press can only arm.
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            stop();
            wasDown = false;
            armed = false;
            return;
        }

        boolean sprinting = mc.f_91074_.m_20142_();

        // Shifting left keeps the last 32 ticks in the int, and older bits fall off the top.
        // flags() shows the newest 24.
        history = (history << 1) | (sprinting ? 1 : 0);
        boolean busy = TaczCompat.aiming(mc.f_91074_) || TaczCompat.reloading(mc.f_91074_);
        boolean active = DoubleTimeConfig.showsFor(mc.f_91074_.m_21205_())
                && !Insole.working(mc.f_91074_, ArchSupportInsolesItem.class);
        // Aiming or reloading cancels outright, which also ends vanilla sprinting. An inactive
        // item only lets go of the request and disarms.
        if (busy) {
            cancel();
        } else if (!active) {
            stop();
            armed = false;
        }

        boolean bolting = TaczCompat.bolting(mc.f_91074_);
        boolean running = sprinting && !busy && active;

        // Arming survives a stop in mid-air, so a jump during a sprint does not use up the arming
        // press.
        if (TacSprint.stopped(mc.f_91074_) && !TacSprint.airborne(mc.f_91074_)) {
            armed = false;
        }

        boolean down = mc.f_91066_.f_92091_.m_90857_();
        boolean pressed = down && !wasDown;
        wasDown = down;

        TacSprint.State st = TacSprint.of(mc.f_91074_);
        // Tactical sprint ended since the last tick while a request was out, so the request is let
        // go at once instead of waiting out the idle count.
        if (asking && wasRunning && !st.running()) {
            stop();
        }
        wasRunning = st.running();

        boolean ready = TacSprint.canStart(st, TacSprint.unlimited(mc.f_91074_));
        // The order of checks sets which reason is logged. A press after moving off only arms, so
        // going tactical takes two presses while sprinting.
        if (pressed) {
            if (!running || bolting) {
                explain(
                        !active ? "switched off for what you are holding"
                                : busy ? "aiming or reloading"
                                        : bolting ? "still working the bolt" : "not sprinting at the press",
                        sprinting, busy, st);
            } else if (!armed) {
                armed = true;
                explain("first sprint press since moving off - press again to go tactical", sprinting, busy, st);
            } else if (asking) {
                explain("a request is already outstanding (idle " + idle + " ticks)", sprinting, busy, st);
            } else if (!ready) {
                explain("charge not ready: charge=" + st.charge() + " hold=" + st.hold(), sprinting, busy, st);
            } else {
                asking = true;
                grace = GRACE;
                idle = 0;
                TacSprintNetwork.want(true);
            }
        }

        // Worked timing: a press on tick t sets grace to 6, and the decrement below runs on that
        // same tick, so release checks apply from t+6. If tactical sprint never starts, idle
        // reaches 21 on t+20 and the request is dropped there.
        if (asking) {
            idle = st.running() ? 0 : idle + 1;
            if (grace > 0) {
                grace--;
            } else if (!running || st.spent() || idle > PATIENCE) {
                stop();
            }
        }
    }

    /** Whether a request is out. */
    public static boolean pending() {
        return asking;
    }

    /**
     * Log a press that did not send a request and why, when activation logging is
     * on, together with the vanilla flag, the fight state and the recent flags.
     */
    private static void explain(String why, boolean sprinting, boolean fighting, TacSprint.State st) {
        if (!DoubleTimeConfig.CLIENT.logActivation.get()) {
            return;
        }
        DoubleTime.LOGGER.info("[Double Time] sprint pressed - {} [flag={} fighting={} armed={} last24={} {}]",
                why, sprinting, fighting, armed, flags(), TaczCompat.status());
    }

    /** The recent history as a row of flags, oldest first. */
    private static String flags() {
        // Only 24 of the 32 history bits are shown. Bit 23 is the flag from 23 ticks ago, so the
        // row reads oldest first.
        StringBuilder out = new StringBuilder(24);
        for (int bit = 23; bit >= 0; bit--) {
            out.append((history >> bit & 1) == 1 ? '#' : '.');
        }
        return out.toString();
    }

    /**
     * Abandon any sprint in hand: lets go of the request if we hold one, clears the
     * armed press, and turns off vanilla sprinting unless the player is kinetic.
     */
    public static void cancel() {
        stop();
        armed = false;
        Minecraft mc = Minecraft.m_91087_();
        // cancel is public, so the player may be absent when it runs.
        if (mc.f_91074_ != null && mc.f_91074_.m_20142_() && !Mechanics.kinetic(mc.f_91074_)) {
            mc.f_91074_.m_6858_(false);
        }
    }

    /**
     * The server is told only when asking goes from true to false, so calling this every tick
     * sends nothing further. armed is left to callers.
     */
    private static void stop() {
        grace = 0;
        idle = 0;
        if (asking) {
            asking = false;
            TacSprintNetwork.want(false);
        }
    }

    /** Clears the client state on logout so none of it carries into the next world. */
    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        asking = false;
        wasDown = false;
        grace = 0;
        armed = false;
        history = 0;
        wasRunning = false;
        TacSprint.forgetAll();
        Firing.forget();
        Insole.forgetClient();
        // Drop server-driven client state too, or it carries into the next world.
        ServerSettings.forgetClient();
        TaczCompat.forgetTypes();
    }
}
