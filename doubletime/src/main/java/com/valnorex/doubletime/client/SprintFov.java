package com.valnorex.doubletime.client;

import com.valnorex.doubletime.DoubleTime;
import com.valnorex.doubletime.DoubleTimeConfig;
import com.valnorex.doubletime.TacSprint;
import com.valnorex.doubletime.TaczCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client FOV for tactical sprint. A smoothed blend follows
 * {@link TacSprint.State#running()}, and while it is up the rendered FOV is
 * widened by the configured amount, with a separate amount for guns. The speed
 * modifier of the sprint itself is kept out of vanilla's FOV modifier.
 */
@Mod.EventBusSubscriber(modid = "doubletime", value = Dist.CLIENT)
public final class SprintFov {
    private SprintFov() {
    }

    /** Per-tick easing rates: rising is quicker than falling. */
    private static final float RISING = 0.5F;
    private static final float FALLING = 0.2F;

    /** Eased blend in [0..1], advanced once per client tick. */
    private static float blend;
    /** The previous tick's blend, for the partial-tick frame interpolation. */
    private static float blendWas;

    /// Calls to [#note] so far; only every twentieth is logged.
    private static int said;

    /**
     * Advance the blend once a tick, easing faster toward sprinting. The renderer
     * reads it through {@link #widen}.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        boolean sprinting = mc.f_91074_ != null && TacSprint.of(mc.f_91074_).running();
        blendWas = blend;
        // Rising eases at half a tick: 0, 0.5, 0.75. Falling eases at 0.2: 1, 0.8, 0.64.
        blend += ((sprinting ? 1 : 0) - blend) * (sprinting ? RISING : FALLING);
    }

    /**
     * Takes the tactical sprint's speed modifier back out of the FOV modifier, so
     * the extra speed does not widen the view on its own.
     */
    @SubscribeEvent
    public static void onFovModifier(ComputeFovModifierEvent event) {
        // Only the local player's FOV is touched.
        if (event.getPlayer() != Minecraft.m_91087_().f_91074_) {
            return;
        }
        AttributeInstance attr = event.getPlayer().m_21051_(Attributes.f_22279_);
        if (attr == null) {
            return;
        }
        AttributeModifier speed = attr.m_22111_(TacSprint.SPEED_ID);
        float walkSpeed = event.getPlayer().m_150110_().m_35947_();
        // Nothing to take out without the sprint modifier or a positive walk speed.
        if (speed == null || walkSpeed <= 0f) {
            return;
        }
        double rawSpeed = attr.m_22135_();
        // Dividing by 1 + amount undoes a modifier that multiplied the total speed.
        double withoutSprint = rawSpeed / (1.0 + speed.m_22218_());
        // The ratio swaps the sprinting speed for the speed without the sprint in (speed /
        // walkSpeed + 1). With walk 0.1, raw 0.13 and amount 0.3, it is (1 + 1) / (1.3 + 1) ≈
        // 0.87.
        double refundRatio = (withoutSprint / walkSpeed + 1.0) / (rawSpeed / walkSpeed + 1.0);
        // An amount of -1 gives an infinite or NaN ratio. That case, and any ratio that is not
        // positive, leaves the modifier as it was.
        if (Double.isFinite(refundRatio) && refundRatio > 0) {
            event.setNewFovModifier((float) (event.getNewFovModifier() * refundRatio));
        }
    }

    /**
     * Blends {@code fov} toward the configured widened FOV by the eased sprint
     * blend, or returns it unchanged.
     */
    public static double widen(double fov, float partial) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !DoubleTimeConfig.CLIENT.changeFov.get()) {
            return fov;
        }
        ItemStack held = mc.f_91074_.m_21205_();
        // Nothing for items the sprint is switched off for.
        if (!DoubleTimeConfig.showsFor(held)) {
            return fov;
        }
        float b = Mth.m_14179_(partial, blendWas, blend);
        // Below this the blend counts as off, and the FOV is returned exactly as given.
        if (b <= 0.001F) {
            return fov;
        }
        double amount = TaczCompat.isGun(held)
                ? DoubleTimeConfig.CLIENT.fovAmountGun.get() : DoubleTimeConfig.CLIENT.fovAmount.get();
        // The target comes from the FOV option, not from the incoming fov. A setting of 70 with an
        // amount of 0.1 targets 77.
        double target = mc.f_91066_.m_231837_().m_231551_() * (1.0 + amount);
        return Mth.m_14139_(b, fov, target);
    }

    /// Log the FOV change on every twentieth call, when activation logging is on.
    public final static void note( final double given, final double result )
    {
        // Counts every call, logged or not. Calls 0, 20, 40 and so on are the ones that pass.
        if( said++ % 20 != 0 )
            return;
        else try
        {
            // If reading the setting throws IllegalStateException, the call is dropped without
            // logging.
            if( !DoubleTimeConfig.CLIENT.logActivation.get() )
                return;
            else
            {
                final var gun = Minecraft.m_91087_().f_91074_ != null
                    && TaczCompat.isGun( Minecraft.m_91087_().f_91074_.m_21205_() );

                DoubleTime.LOGGER.info( "[Double Time] fov {} -> {} (setting {}, {})",
                                        String.format( "%.2f", given ),
                                        String.format( "%.2f", result ),
                                        Minecraft.m_91087_().f_91066_.m_231837_().m_231551_(),
                                        gun ? "gun" : "not a gun" );
            }
        }
        catch( final IllegalStateException ignored )
        {
        }
    }
}
