package com.valnorex.doubletime.client;

import com.valnorex.doubletime.ArchSupportInsolesItem;
import com.valnorex.doubletime.DoubleTime;
import com.valnorex.doubletime.DoubleTimeConfig;
import com.valnorex.doubletime.Insole;
import com.valnorex.doubletime.TacSprint;
import com.valnorex.doubletime.TacSprintNetwork;
import com.valnorex.doubletime.TaczCompat;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/// The client half of the tactical sprint: watches the sprint key and asks the
/// server to start or stop it.
///
/// The first sprint press while sprinting only arms; the next one asks for the
/// tactical sprint, if the charge allows it.
@Mod.EventBusSubscriber(modid = "doubletime", value = Dist.CLIENT)
public final class SprintInput
{
    /// The ticks after a request before it may be dropped, while the server
    /// catches up.
    private static final int GRACE = 6;

    /// The ticks a request may stand without the sprint running before it is
    /// dropped.
    private static final int PATIENCE = 20;

    /// One bit per tick, newest lowest: whether the player was sprinting.
    private static int history;

    /// Whether the sprint key was down last tick.
    private static boolean wasDown;

    /// Whether the tactical sprint was running last tick.
    private static boolean wasRunning;

    /// Whether the next press may ask for the tactical sprint.
    private static boolean armed;

    /// The grace ticks left on the current request.
    private static int grace;

    /// Whether a request to the server is outstanding.
    private static boolean asking;

    /// The consecutive ticks the request has stood without its sprint running.
    private static int idle;

    private SprintInput()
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
            if( client.f_91074_ == null || client.f_91080_ != null )
            {
                // No player, or a screen open: drop any request and start over.
                stop();
                wasDown = false;
                armed = false;
                return;
            }
            else
            {
                final boolean running = client.f_91074_.m_20142_();
                history = (history << 1) | (running ? 1 : 0);

                final boolean fighting = TaczCompat.aiming( client.f_91074_ ) || TaczCompat.reloading( client.f_91074_ );

                // Switched off for the held item, or replaced by worn insoles.
                final boolean allowed = DoubleTimeConfig.showsFor( client.f_91074_.m_21205_() )
                                        && !Insole.working( client.f_91074_, ArchSupportInsolesItem.class );

                if( fighting )
                    cancel();
                else if( !allowed )
                {
                    stop();
                    armed = false;
                }

                final boolean claimed = running && !fighting && allowed;
                final boolean sprinting = claimed;

                if( TacSprint.stopped( client.f_91074_ ) )
                    armed = false;

                final boolean down = client.f_91066_.f_92091_.m_90857_();
                final boolean pressed = down && !wasDown;
                wasDown = down;

                // The tactical sprint ended under an open request: close it.
                final TacSprint.State state = TacSprint.of( client.f_91074_ );
                if( asking && wasRunning && !state.running() )
                    stop();
                wasRunning = state.running();

                final boolean affordable = TacSprint.canStart( state, TacSprint.unlimited( client.f_91074_ ) );
                if( pressed )
                {
                    if( !claimed )
                        explain( !allowed ? "switched off for what you are holding"
                                 : fighting ? "aiming or reloading" : "not sprinting at the press",
                                 running, fighting, state );
                    else if( !armed )
                    {
                        armed = true;
                        explain( "first sprint press since moving off - press again to go tactical", running, fighting, state );
                    }
                    else if( asking )
                        explain( "a request is already outstanding (idle " + idle + " ticks)", running, fighting, state );
                    else if( !affordable )
                        explain( "charge not ready: charge=" + state.charge() + " hold=" + state.hold(), running, fighting, state );
                    else
                    {
                        asking = true;
                        grace = GRACE;
                        idle = 0;
                        TacSprintNetwork.want( true );
                    }
                }

                if( asking )
                {
                    idle = state.running() ? 0 : idle + 1;

                    // After the grace, drop the request once sprinting stops, the
                    // charge is spent, or it has stood too long unanswered.
                    if( grace > 0 )
                        grace--;
                    else if( !sprinting || state.spent() || idle > PATIENCE )
                        stop();
                }
            }
        }
    }

    /// Log why a press started nothing, when activation logging is on.
    private final static void explain( final String why,
                                       final boolean flagged,
                                       final boolean fighting,
                                       final TacSprint.State state )
    {
        if( !( (Boolean) DoubleTimeConfig.CLIENT.logActivation.get() ) )
            return;
        else
            DoubleTime.LOGGER.info( "[Double Time] sprint pressed - {} [flag={} fighting={} armed={} last24={} {}]",
                                    why, flagged, fighting, armed, flags(), TaczCompat.status() );
    }

    /// The last twenty-four ticks of [#history] as a strip, oldest first, `#`
    /// for a sprinting tick.
    private final static String flags()
    {
        final StringBuilder out = new StringBuilder( 24 );
        for( int bit = 23; bit >= 0; bit-- )
            out.append( ( history >> bit & 1) == 1 ? '#' : '.' );
        return out.toString();
    }

    /// Drop any request, disarm, and stop the player sprinting.
    public final static void cancel()
    {
        stop();
        armed = false;

        final Minecraft client = Minecraft.m_91087_();
        if( client.f_91074_ != null && client.f_91074_.m_20142_() )
            client.f_91074_.m_6858_( false );
    }

    private final static void stop()
    {
        grace = 0;
        idle = 0;
        if( asking )
        {
            asking = false;
            TacSprintNetwork.want( false );
        }
    }

    /// Forget everything when leaving the server.
    @SuppressWarnings( "unused" ) // an Event's shape, used or not
    @SubscribeEvent
    public final static void onLoggedOut( final ClientPlayerNetworkEvent.LoggingOut event )
    {
        asking = false;
        wasDown = false;
        grace = 0;
        armed = false;
        history = 0;
        wasRunning = false;

        TacSprint.forgetAll();

        Insole.forget( Minecraft.m_91087_().m_91094_().m_240411_() );
    }
}
