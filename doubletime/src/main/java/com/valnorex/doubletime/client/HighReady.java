package com.valnorex.doubletime.client;

import com.valnorex.doubletime.DoubleTimeConfig;
import com.valnorex.doubletime.TacSprint;
import com.valnorex.doubletime.TaczCompat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Raises the held weapon to a high ready while the player runs, both in first person and on the player model.
 */
@Mod.EventBusSubscriber(modid = "doubletime", value = Dist.CLIENT)
public final class HighReady {
    /** Pitch of the freed arm at rest, in degrees. */
    private static final float FREE_REST = -18f;
    /** At or below this pitch the freed arm is not drawn. */
    private static final float FREE_HIDDEN = -16f;
    /** The pitch the freed arm gains at full lift. */
    private static final float FREE_PEEK = 10f;
    /** Counterrotation against the view: the arm resists the turning of its body rather than steering it. */
    private static final float FREE_YAW = 8f;
    /** How much of that counterrotation the lift takes back. */
    private static final float FREE_INWARD = 3f;
    /** The blend from which the off hand is let go of. */
    private static final float LET_GO_AT = 0.35f;

    /** Degrees of off-hand pendulum at a full swing. */
    private static final float SWING_DEGREES = 18f;

    /** Tick to tick retention of the view-turn trail. */
    private static final float LAG_DECAY = 0.66f;
    /** What fraction of the trail is applied. Small: the weapon lags the camera, it does not ride it. */
    private static final float LAG_GAIN = 0.25f;
    /** How much more a heavy weapon lags. */
    private static final float HEAVY_LAG = 1.3f;
    /** A clamp, in degrees of lean. */
    private static final float LAG_LIMIT = 7f;

    /** The held arm's pitch on the model, for a light weapon. */
    private static final float ARM_X = -2.85f;
    /** Its yaw, mirrored by side below. */
    private static final float ARM_Y = 0f;
    /** Its roll, mirrored by side below. */
    private static final float ARM_Z = -0.12f;

    /**
     * The held arm's pose for a heavy weapon. pose() blends toward it by the eased heaviness.
     */
    private static final float HEAVY_ARM_X = -2.55f;
    private static final float HEAVY_ARM_Y = -0.2f;
    private static final float HEAVY_ARM_Z = 0.3f;

    /** The free arm's pitch when it comes in to support a heavy weapon. */
    private static final float SUPPORT_X = -2.45f;
    /** Its yaw, mirrored by side below. */
    private static final float SUPPORT_Y = 0.6f;
    /** Its roll, mirrored by side below. */
    private static final float SUPPORT_Z = -0.1f;

    /** Blend rate toward the raise while running. */
    private static final float RISING = 0.32f;
    /** Blend rate back down once running stops. */
    private static final float FALLING = 0.55f;
    /** Ramp speed for the heaviness. */
    private static final float HEAVINESS_RATE = 0.25f;

    /** The spring rig behind the sway and the freed arm, seeded per session. */
    private static final SprintRig RIG = new SprintRig((int) System.nanoTime());

    /**
     * Eased once a tick toward 1 while running, at RISING. From 0 it reaches 0.32 and then 0.5376,
     * so the off hand is let go on the second running tick (LET_GO_AT 0.35).
     */
    private static float blend;
    private static float blendWas;

    /** The heaviness of the held gun, eased in and the way back out. */
    private static float heaviness;
    private static float heavinessWas;

    /** Whether the held item counted as heavy on the last tick. */
    private static boolean heavyHeld;

    /** Whether the off hand was let go of on the last tick, so the rig lets go only once. */
    private static boolean freeing;

    /** Whether a hand is being drawn; cleared every tick. */
    private static boolean drawingHand;

    /**
     * Set by whoever draws a hand. The tick clears it, so it holds for at most one tick.
     */
    public static void drawingHand(boolean drawing) {
        drawingHand = drawing;
    }

    public static boolean drawingHand() {
        return drawingHand;
    }

    /** A decaying trail of the view's turning, which the weapon lags behind. */
    private static float trailYaw;
    private static float trailPitch;
    private static float trailYawWas;
    private static float trailPitchWas;
    private static float lastYaw;
    private static float lastPitch;

    private HighReady() {}

    /**
     * Whether the off hand is let go of: raised far enough, a light weapon held, the high ready on and TaCZ integrated.
     */
    public static boolean freeingOffHand() {
        final Minecraft minecraft = Minecraft.m_91087_();

        // Every condition must hold. A missing local player counts as not freeing.
        return blend >= LET_GO_AT && !heavyHeld && DoubleTimeConfig.CLIENT.highReady.get()
            && TaczCompat.integrating() && minecraft.f_91074_ != null
            && DoubleTimeConfig.showsHighReadyFor(minecraft.f_91074_.m_21205_());
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        final Minecraft minecraft = Minecraft.m_91087_();
        final Player player = minecraft.f_91074_;
        final boolean running = player != null && TacSprint.of(player).running();

        drawingHand = false;

        blendWas = blend;
        // Eased even with no player, so the blend falls back to 0 rather than freezing.
        blend = Mth.m_14179_(running ? RISING : FALLING, blend, running ? 1f : 0f);

        // With no player, everything is dropped back to rest so the next session starts clean.
        // blend is left to ease on its own.
        if (player == null) {
            RIG.reset();
            heaviness = 0f;
            heavinessWas = 0f;
            heavyHeld = false;
            freeing = false;
            return;
        }

        final ItemStack held = player.m_21205_();

        heavyHeld = DoubleTimeConfig.contextual(held);
        heavinessWas = heaviness;
        // Eased at a quarter a tick: 0, 0.25, 0.4375, and so on. Switching weapons therefore fades
        // the pose instead of snapping it.
        heaviness += ((heavyHeld ? 1f : 0f) - heaviness) * HEAVINESS_RATE;

        // Horizontal distance moved over the last tick.
        final float speed = (float) Math.hypot(
            player.m_20185_() - player.f_19854_, player.m_20189_() - player.f_19856_);
        /* Falling speed only. */
        final float drop = (float) Math.max(0.0, -player.m_20184_().f_82480_);

        RIG.tick(!TacSprint.airborne(player), speed, drop, heaviness);

        final boolean nowFreeing = freeingOffHand();

        // An edge trigger. The rig lets go only on the tick freeing turns on, not on every tick
        // while it stays on.
        if (nowFreeing && !freeing) {
            /* Only on the tick the off hand is let go of. */
            RIG.letGo();
        }

        freeing = nowFreeing;

        trailYawWas = trailYaw;
        trailPitchWas = trailPitch;
        // Each tick adds the turn since the last tick, multiplies the total by 0.66, and clamps it
        // to ±28. A 10° turn leaves 6.6, then 4.36, and so on, if the player does not keep
        // turning.
        trailYaw = Mth.m_14036_((trailYaw + Mth.m_14177_(player.m_146908_() - lastYaw)) * LAG_DECAY, -28f, 28f);
        trailPitch = Mth.m_14036_((trailPitch + (player.m_146909_() - lastPitch)) * LAG_DECAY, -28f, 28f);
        lastYaw = player.m_146908_();
        lastPitch = player.m_146909_();
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRenderHand(RenderHandEvent event) {
        // The weapon is barely raised, so nothing is drawn.
        if (blend < 0.01f) {
            return;
        }

        if (!DoubleTimeConfig.CLIENT.highReady.get()) {
            return;
        }

        final Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null) {
            return;
        }

        if (event.getItemStack().m_41619_() || !DoubleTimeConfig.showsHighReadyFor(minecraft.f_91074_.m_21205_())) {
            return;
        }

        final boolean weaponHand = event.getHand() == InteractionHand.MAIN_HAND;
        final HumanoidArm arm = weaponHand
            ? minecraft.f_91074_.m_5737_() : minecraft.f_91074_.m_5737_().m_20828_();
        // side mirrors every sideways offset and angle: +1 for a right arm, -1 for a left one.
        final float side = arm == HumanoidArm.RIGHT ? 1f : -1f;
        final float partial = event.getPartialTick();

        final float now = Mth.m_14179_(partial, blendWas, blend);
        final float heavy = Mth.m_14179_(partial, heavinessWas, heaviness);
        final float scale = DoubleTimeConfig.CLIENT.motionScale.get().floatValue();
        final PoseStack pose = event.getPoseStack();

        if (weaponHand) {
            /* The freed arm is drawn only while the off hand holds nothing. */
            if (freeingOffHand() && minecraft.f_91074_.m_21206_().m_41619_()) {
                // -side puts the freed arm on the other side from the weapon.
                freeArm(event, -side, RIG.free.at(partial));
            }

            raise(pose, side, now, partial, heavy, scale);
        } else {
            // Rig pitch is normalised by 12 and held within ±1 before it scales the pendulum.
            final float swing = Mth.m_14036_(RIG.pitch.at(partial) / 12f, -1f, 1f);

            pendulum(pose, -swing * now * scale);
        }
    }

    /** Draws the freed off arm in first person, lifting as the rig lets go. */
    private static void freeArm(RenderHandEvent event, float side, float lift) {
        final Minecraft minecraft = Minecraft.m_91087_();

        if (!(minecraft.m_91290_().m_114382_(minecraft.f_91074_) instanceof final PlayerRenderer renderer)) {
            return;
        }

        // pitch = -18 + 10 * lift. It clears the hidden limit of -16 only when lift is above 0.2.
        final float pitch = FREE_REST + FREE_PEEK * lift;

        if (pitch <= FREE_HIDDEN) {
            return;
        }

        final PoseStack stack = event.getPoseStack();

        // Pushed only after the early returns, so every push is matched by the pop at the end.
        stack.m_85836_();
        /* Counterrotation first, then the pitch. */
        stack.m_252781_(Axis.f_252436_.m_252977_(-side * (FREE_YAW - FREE_INWARD * Mth.m_14036_(lift, 0f, 1f))));
        stack.m_252781_(Axis.f_252529_.m_252977_(pitch));

        stack.m_252880_(side * 0.64000005f, -0.6f, -0.71999997f);

        /* Into the arm's own space. These numbers were tuned by eye. */
        stack.m_252781_(Axis.f_252436_.m_252977_(side * 45f));
        stack.m_252880_(side * -1f, 3.6f, 3.5f);
        stack.m_252781_(Axis.f_252403_.m_252977_(side * 120f));
        stack.m_252781_(Axis.f_252529_.m_252977_(200f));
        stack.m_252781_(Axis.f_252436_.m_252977_(side * -135f));

        stack.m_252880_(side * 5.6f, 0f, 0f);

        // The negative side draws with one renderer method and the positive side with the other.
        if (side < 0f) {
            renderer.m_117813_(stack, event.getMultiBufferSource(), event.getPackedLight(), minecraft.f_91074_);
        } else {
            renderer.m_117770_(stack, event.getMultiBufferSource(), event.getPackedLight(), minecraft.f_91074_);
        }

        stack.m_85849_();
    }

    /** The trail between two ticks, in degrees: scaled down and clamped. */
    private static float trail(float was, float is, float partial) {
        // The trail never leaves ±28, so after the 0.25 gain it reaches at most ±7. This clamp
        // only bites if those constants change.
        return Mth.m_14036_(Mth.m_14179_(partial, was, is) * LAG_GAIN, -LAG_LIMIT, LAG_LIMIT);
    }

    /** Raises the weapon hand: the rig's sway, the lag behind the view, then the configured pose blended by heaviness. */
    private static void raise(PoseStack pose, float side, float now, float partial, float heavy, float scale) {
        final DoubleTimeConfig.Client config = DoubleTimeConfig.CLIENT;
        final float drop = RIG.pitch.at(partial) * now * scale;
        final float sway = RIG.yaw.at(partial) * now * scale;
        final float cant = RIG.roll.at(partial) * now * scale;

        // The rotations are applied in order and do not commute. The sway and lag come before the
        // configured pose, so they turn the whole raised weapon.
        pose.m_252781_(Axis.f_252529_.m_252977_(-drop));
        pose.m_252781_(Axis.f_252436_.m_252977_(sway));

        // The lag multiplier goes from 1 for a light weapon to 1.3 for a fully heavy one.
        final float lag = Mth.m_14179_(heavy, 1f, HEAVY_LAG);

        pose.m_252781_(Axis.f_252436_.m_252977_(trail(trailYawWas, trailYaw, partial) * now * lag));
        pose.m_252781_(Axis.f_252529_.m_252977_(trail(trailPitchWas, trailPitch, partial) * now * lag));

        // Each configured value is blended from the high-ready setting to the contextual one by
        // the eased heaviness.
        final float x = (float) Mth.m_14139_(heavy, config.highReadyX.get(), config.contextualX.get());
        final float y = (float) Mth.m_14139_(heavy, config.highReadyY.get(), config.contextualY.get());
        final float z = (float) Mth.m_14139_(heavy, config.highReadyZ.get(), config.contextualZ.get());
        final float pitch = (float) Mth.m_14139_(heavy, config.highReadyPitch.get(), config.contextualPitch.get());
        final float yaw = (float) Mth.m_14139_(heavy, config.highReadyYaw.get(), config.contextualYaw.get());
        final float roll = (float) Mth.m_14139_(heavy, config.highReadyRoll.get(), config.contextualRoll.get());

        // Every part is scaled by now, so the pose grows from nothing as the blend rises.
        pose.m_252880_(side * x * now, y * now, z * now);
        pose.m_252781_(Axis.f_252403_.m_252977_(side * cant));
        pose.m_252781_(Axis.f_252529_.m_252977_(pitch * now));
        pose.m_252781_(Axis.f_252436_.m_252977_(side * yaw * now));
        pose.m_252781_(Axis.f_252403_.m_252977_(side * roll * now));
    }

    /**
     * Swings the off hand like a pendulum with the rig's pitch.
     */
    private static void pendulum(PoseStack pose, float swing) {
        /* Carried down and forward before it pivots. */
        pose.m_85837_(0.0, swing * 0.05, swing * 0.09);
        pose.m_252781_(Axis.f_252529_.m_252977_(swing * SWING_DEGREES));
    }

    /**
     * Hashes a player and a step into a value in [0, 1).
     */
    private static float hash(int who, int step) {
        // Mixes the player and the step into 32 bits. The top 24 bits, divided by 2^24, give a
        // value in [0, 1).
        int h = who * 0x9E3779B1 ^ step * 0x85EBCA6B;
        h ^= h >>> 16;
        h *= 0x7FEB352D;
        h ^= h >>> 15;

        return (h >>> 8) / (float) (1 << 24);
    }

    /** One impact: a quick rise over the first tenth of the step, then an exponential fall. */
    private static float jolt(float into) {
        // Continuous at 0.1, where both branches give 1. At the end of the step it is exp(-4.05),
        // about 0.017.
        return into < 0.1f ? into / 0.1f : (float) Math.exp(-(into - 0.1f) * 4.5f);
    }

    public static void pose(HumanoidModel<?> model, Player player, float limbSwing, float limbSwingAmount,
                            float ageInTicks) {
        /* Interpolated with the same blend as the first-person hands. */
        final float partial = ageInTicks - Mth.m_14143_(ageInTicks);
        final boolean local = player == Minecraft.m_91087_().f_91074_;
        // The local player uses the eased blend. Other players are fully raised or not at all.
        final float amount = local ? Mth.m_14179_(partial, blendWas, blend) : TacSprint.of(player).running() ? 1f : 0f;

        if (amount < 0.01f || !DoubleTimeConfig.showsHighReadyFor(player.m_21205_())) {
            return;
        }

        /* Other players get the plain flag; only the local player has the eased heaviness. */
        final float heavy = local ? Mth.m_14179_(partial, heavinessWas, heaviness)
            : DoubleTimeConfig.contextual(player.m_21205_()) ? 1f : 0f;
        final boolean right = player.m_5737_() == HumanoidArm.RIGHT;
        final ModelPart arm = right ? model.f_102811_ : model.f_102812_;
        final ModelPart free = right ? model.f_102812_ : model.f_102811_;
        final float mirror = right ? 1f : -1f;
        // Stride strength is capped at 1, so fast limb swing cannot overdrive the nudges.
        final float pace = Math.min(1f, limbSwingAmount);
        final boolean ground = player.m_20096_();
        // Seeded by the UUID, so each player keeps the same random pattern every frame.
        final int who = player.m_20148_().hashCode();
        /* Measured in steps rather than wavelengths, so each footfall has its own number. */
        final float steps = limbSwing * 0.6662f / (float) Math.PI;
        final int step = Mth.m_14143_(steps);
        final float into = steps - step;
        final float foot = (step & 1) == 0 ? 1f : -1f;
        /* Every other step hits half as hard, each with a per-player random size. */
        final float size = (foot > 0f ? 1f : 0.5f) * (0.7f + 0.6f * hash(who, step));

        final float hit = ground ? jolt(into) * size * pace * amount : 0f;

        /* Both nudges eased with the heaviness. */
        final float rock = hit * Mth.m_14179_(heavy, 0.12f, 0.06f);
        // The offset step makes lean draw a different random value from size for the same step.
        final float lean = ground ? foot * Mth.m_14179_(heavy, 0.05f, 0.07f) * pace * amount * (0.7f + 0.6f * hash(who, step + 7919)) : 0f;

        // Each angle is blended from the model's existing angle by amount, so the raise fades in
        // over the vanilla pose.
        arm.f_104203_ = Mth.m_14179_(amount, arm.f_104203_, Mth.m_14179_(heavy, ARM_X, HEAVY_ARM_X) + rock);
        arm.f_104204_ = Mth.m_14179_(amount, arm.f_104204_, mirror * Mth.m_14179_(heavy, ARM_Y, HEAVY_ARM_Y));
        arm.f_104205_ = Mth.m_14179_(amount, arm.f_104205_, mirror * (Mth.m_14179_(heavy, ARM_Z, HEAVY_ARM_Z) + lean));

        /* The free arm swings with the stride on the ground and hangs out to the side in the air. */
        float freeX;
        float freeY;
        float freeZ;

        if (ground) {
            /* The arms are half a stride apart; each stride gets its own reach. */
            final float stride = limbSwing * 0.6662f + (right ? 0f : (float) Math.PI);
            // The offset keeps reach apart from the step values for the same index.
            final float reach = 0.75f + 0.5f * hash(who, Mth.m_14143_(stride / (float) (2 * Math.PI)) + 104729);
            /* Driven by the stroke's cosine... */
            final float swing = Mth.m_14089_(stride);

            // The negative half of the swing is scaled by 1.25 and the positive half by 0.65.
            freeX = swing * limbSwingAmount * (swing < 0f ? 1.25f : 0.65f) * reach;
            /* ...and crossing the body only on the forward half of the swing. */
            final float cross = Math.max(0f, -swing) * pace * reach;

            freeY = mirror * 0.35f * cross;
            freeZ = mirror * 0.2f * cross;
        } else {
            /* The hand is left to hang out to the side. */
            freeX = -0.35f;
            freeY = 0f;
            freeZ = -mirror * 0.55f;
        }

        // A heavy weapon pulls the free arm toward the support pose, whatever the stride or air
        // pose.
        freeX = Mth.m_14179_(heavy, freeX, SUPPORT_X + rock);
        freeY = Mth.m_14179_(heavy, freeY, mirror * SUPPORT_Y);
        freeZ = Mth.m_14179_(heavy, freeZ, mirror * (SUPPORT_Z + lean));

        free.f_104203_ = Mth.m_14179_(amount, free.f_104203_, freeX);
        free.f_104204_ = Mth.m_14179_(amount, free.f_104204_, freeY);
        free.f_104205_ = Mth.m_14179_(amount, free.f_104205_, freeZ);
    }
}
