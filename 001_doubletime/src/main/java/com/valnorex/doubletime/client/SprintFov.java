package com.valnorex.doubletime.client;

import com.valnorex.doubletime.DoubleTime;
import com.valnorex.doubletime.DoubleTimeConfig;
import com.valnorex.doubletime.TacSprint;
import com.valnorex.doubletime.TaczCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/// Widens the view during the tactical sprint, on top of the player's own FOV
/// setting.
@Mod.EventBusSubscriber(modid = "doubletime", value = Dist.CLIENT)
public final class SprintFov
{
    /// The easing per tick, in both directions.
    private static final float EASING = 0.5f;

    /// The sprint's share of the view, eased on the tick from 0 (ordinary) to 1
    /// (full sprint), so every frame rate blends the same.
    private static float blend;
    private static float blendWas;

    /// Calls to [#note] so far; only every twentieth is logged.
    private static int said;

    private SprintFov()
    {
    }

    @SubscribeEvent
    public final static void onClientTick( final TickEvent.ClientTickEvent event )
    {
        if( event.phase != TickEvent.Phase.END )
            return;
        else
        {
            final Minecraft client = Minecraft.m_91087_();
            final boolean running = client.f_91074_ != null && TacSprint.of( client.f_91074_ ).running();

            blendWas = blend;
            blend += ( (running ? 1 : 0) - blend ) * EASING;
        }
    }

    /// Widen the given FOV by the sprint's current share, using the gun amount
    /// when a gun is held.
    @SuppressWarnings( "resource" ) // the client is the game's, not ours
    public final static double widen( double fov, final float partialTick )
    {
        final Minecraft client = Minecraft.m_91087_();
        if( client.f_91074_ == null || !(Boolean) DoubleTimeConfig.CLIENT.changeFov.get() )
            return fov;
        else
        {
            // Gated on the held item, like the rest of the mod.
            final ItemStack held = client.f_91074_.m_21205_();
            if( !DoubleTimeConfig.showsFor( held ) )
                return fov;

            final float blend = Mth.m_14179_( partialTick, blendWas, SprintFov.blend );
            if( blend <= 0.001f )
                return fov;

            final double amount = TaczCompat.isGun( held )
                ? (Double) DoubleTimeConfig.CLIENT.fovAmountGun.get()
                : (Double) DoubleTimeConfig.CLIENT.fovAmount.get();

            // Widen the player's own FOV setting rather than a fixed value.
            final double widened = ((Integer) client.f_91066_.m_231837_().m_231551_()).intValue() * ( 1.0 + amount );

            return Mth.m_14139_( blend, fov, widened );
        }
    }

    /// Log the FOV change on every twentieth call, when activation logging is on.
    public final static void note( final double given, final double result )
    {
        if( said++ % 20 != 0 )
            return;
        else try
        {
            if( !( (Boolean) DoubleTimeConfig.CLIENT.logActivation.get() ) )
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
