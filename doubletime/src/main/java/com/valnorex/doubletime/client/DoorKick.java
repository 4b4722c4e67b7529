package com.valnorex.doubletime.client;

import com.valnorex.doubletime.DoorRam;
import com.valnorex.doubletime.DoubleTime;
import com.valnorex.doubletime.DoubleTimeConfig;
import com.valnorex.doubletime.Mechanics;
import com.valnorex.doubletime.TacSprint;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** A toe kick when fast enough to ram a door open. The camera and hands snap together. */
@Mod.EventBusSubscriber(modid = "doubletime", value = Dist.CLIENT)
public final class DoorKick {
    /** How far ahead to look for a door, in blocks. Looks at where the player is running toward, not the block they are facing. */
    private static final double LOOK = 1.7;
    /** How long the snap lasts, in ticks. */
    private static final int LENGTH = 9;
    /** The moment the toe hits, as a fraction of the snap. */
    private static final float IMPACT = 0.3f;

    private static final float VIEW_PITCH = 9f;
    private static final float VIEW_ROLL = 5f;
    private static final float WEAPON_KICK = 22f;

    private static int left;
    private static int leftWas;

    private DoorKick() {}

    /** The snap's shape: 0 at rest, 1 at the impact, back to 0 at the end. */
    private static float shape(float now) {
        if (now <= 0f) {
            return 0f;
        }
        // p runs from 0 to 1 as the countdown goes from LENGTH to 0. With LENGTH 9 and IMPACT 0.3,
        // the peak of 1 comes at now = 6.3, and the value falls back to 0 at now = 0.
        float p = 1f - now / LENGTH;
        return p < IMPACT ? p / IMPACT : 1f - (p - IMPACT) / (1f - IMPACT);
    }

    /** Where the snap is at a partial tick: 0 off, 1 at the hit, 0 again at the end. */
    private static float at(float partial) {
        return shape(Mth.m_14179_(partial, leftWas, left));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Saved before the null check, so a frame rendered after the player goes away still blends
        // from the last value.
        leftWas = left;

        if (player == null) {
            left = 0;
            return;
        }

        if (left > 0) {
            left--;
        }

        /* Again and again while there is a door to kick. */
        if (left <= 0
            && Mechanics.breaching(player) && TacSprint.of(player).running()) {
            // The last tick's horizontal movement gives the running direction. It does not depend
            // on where the player is looking.
            final double dx = player.m_20185_() - player.f_19854_;
            final double dz = player.m_20189_() - player.f_19856_;

            // A one-slot array, because the lambdas cannot assign to a local variable.
            final boolean[] coming = { false };

            DoorRam.forEachDoorAhead(player, dx, dz, LOOK, (pos, state, door) -> coming[0] = true);
            DoorRam.forEachBreachableAhead(player, dx, dz, LOOK, (pos, state) -> coming[0] = true);

            if (coming[0]) {
                left = LENGTH;
                // leftWas is set together with left. A start from 0 would blend 0..9 in one frame
                // and land partway through the snap; this way the first frame starts at rest.
                leftWas = LENGTH;

                if (DoubleTimeConfig.CLIENT.logActivation.get()) {
                    DoubleTime.LOGGER.info("[Double Time] ram at {}, {}, {}",
                        Mth.m_14107_(player.m_20185_()), Mth.m_14107_(player.m_20186_()), Mth.m_14107_(player.m_20189_()));
                }
            }
        }
    }

    /** Flings the camera and tips it the way of the leg. Angle in, angle out, in degrees. */
    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        float kick = at((float) event.getPartialTick());

        if (kick <= 0f) {
            return;
        }

        /* Down the view, and the world tips the way of the hit leg. */
        event.setPitch(event.getPitch() - VIEW_PITCH * kick);
        // Pitch and roll both scale with the same shape, so they peak together at the impact.
        event.setRoll(event.getRoll() + VIEW_ROLL * kick);
    }

    /** Swings the held item hard down and across with the kick. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderHand(RenderHandEvent event) {
        float kick = at(event.getPartialTick());

        if (kick <= 0f) {
            return;
        }

        /* Nothing to swing if the hand is empty. */
        if (event.getItemStack().m_41619_()) {
            return;
        }

        final PoseStack pose = event.getPoseStack();

        /* Drives the hand down and across. */
        pose.m_252781_(Axis.f_252529_.m_252977_(WEAPON_KICK * kick));
        pose.m_252781_(Axis.f_252403_.m_252977_(5f * kick));
        pose.m_85837_(0.0, -0.11 * kick, 0.14 * kick);
    }
}
