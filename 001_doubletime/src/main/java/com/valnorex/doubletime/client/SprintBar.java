package com.valnorex.doubletime.client;

import com.valnorex.doubletime.DoubleTimeConfig;
import com.valnorex.doubletime.TacSprint;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/// A thin bar above the hotbar showing how much sprint charge is left: light
/// while sprinting, grey while the charge is held before refilling, and blue
/// while it refills.
///
/// It fades in only while the sprint state is worth showing, and fades out
/// otherwise.
@Mod.EventBusSubscriber(modid = "doubletime", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SprintBar
{
    private static final int HEIGHT = 3;

    /// Just above the hotbar.
    private static final int LIFT = 24;

    private static final int BACKING = 0x90000000;
    private static final int DRAINING = 0xFFE8E8E8;
    private static final int WAITING = 0xFF6A6A6A;
    private static final int FILLING = 0xFF9CD3FF;

    /// The fade's ease per frame.
    private static final float FADE = 0.18f;

    /// On screen this frame: 0 gone, 1 drawn.
    private static float shown;

    private SprintBar()
    {
    }

    @SubscribeEvent
    public final static void register( final RegisterGuiOverlaysEvent event )
    {
        event.registerAbove( VanillaGuiOverlay.HOTBAR.id(), "tactical_sprint", SprintBar::draw );
    }

    private final static void draw( final ForgeGui gui,
                                    final GuiGraphics graphics,
                                    final float partialTick,
                                    final int screenWidth,
                                    final int screenHeight )
    {
        final Minecraft client = Minecraft.m_91087_();
        if( client.f_91074_ == null || client.f_91066_.f_92062_ || !(Boolean) DoubleTimeConfig.CLIENT.showBar.get() )
            return;

        final TacSprint.State state = TacSprint.of( client.f_91074_ );

        // Ease visibility rather than toggling it, so the bar never pops in or
        // out in a single frame.
        shown = Mth.m_14179_( FADE, shown, state.worthShowing() ? 1.0f : 0.0f );
        if( shown < 0.02f )
            return;

        final int alpha = (int) ( Mth.m_14036_( shown, 0.0f, 1.0f ) * 255 ) << 24;

        final int width = (Integer) DoubleTimeConfig.CLIENT.barWidth.get();
        final int left = (screenWidth - width) / 2 + ((Integer) DoubleTimeConfig.CLIENT.barX.get()).intValue();
        final int top = screenHeight - LIFT + ((Integer) DoubleTimeConfig.CLIENT.barY.get()).intValue();

        // One pixel of backing in every direction, fading with the bar but never
        // darker than its own alpha.
        graphics.m_280509_( left - 1, top - 1, left + width + 1, top + HEIGHT + 1,
                            Math.min( alpha >>> 24, BACKING >>> 24 ) << 24 );

        final int filled = Math.round( width * Mth.m_14036_( state.charge(), 0.0f, 1.0f ) );
        if( filled > 0 )
        {
            final int colour = state.running() ? DRAINING : state.hold() > 0 ? WAITING : FILLING;

            // Apply the fade to the fill's own alpha.
            graphics.m_280509_( left, top, left + filled, top + HEIGHT, (colour & 0x00ffffff) | alpha );
        }
    }
}
