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

/**
 * Sprint charge bar above the hotbar, on the client. The filled part shows the
 * charge; its colour tells whether the sprint is running, paused in the air,
 * waiting out its hold or refilling. The bar fades in and out with
 * {@link TacSprint.State#worthShowing()}.
 */
@Mod.EventBusSubscriber(modid = "doubletime", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SprintBar {
    private SprintBar() {
    }

    private static final int HEIGHT = 3;
    /** Distance of the bar's top above the bottom of the screen. */
    private static final int LIFT = 24;

    private static final int BACKING = 0x90000000;
    private static final int DRAINING = 0xFFE8E8E8;
    private static final int WAITING = 0xFF6A6A6A;
    private static final int FILLING = 0xFF9CD3FF;
    private static final int PAUSED = 0xFFA8A8A8;

    private static final float FADE = 0.45F;

    /** Smoothed visibility in [0,1], eased toward its target every frame. */
    private static float shown;

    @SubscribeEvent
    public static void register(RegisterGuiOverlaysEvent event) {
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "tactical_sprint", SprintBar::draw);
    }

    private static void draw(ForgeGui gui, GuiGraphics g, float partialTick, int sw, int sh) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || !DoubleTimeConfig.CLIENT.showBar.get()) {
            return;
        }
        TacSprint.State st = TacSprint.of(mc.f_91074_);
        float alpha = 1.0F - (float) Math.pow(0.55F, mc.m_91297_());
        shown = Mth.m_14179_(alpha, shown, st.worthShowing() ? 1.0F : 0.0F);
        if (shown < 0.02F) {
            return;
        }
        int a = (int) (Mth.m_14036_(shown, 0, 1) * 255) << 24;

        int width = DoubleTimeConfig.CLIENT.barWidth.get();
        int x = (sw - width) / 2 + DoubleTimeConfig.CLIENT.barX.get();
        int y = sh - LIFT + DoubleTimeConfig.CLIENT.barY.get();
        // Alpha bytes compared unsigned, so the backing fades with the bar but never exceeds its own opacity.
        g.m_280509_(x - 1, y - 1, x + width + 1, y + HEIGHT + 1, 0x00000000 | (Math.min(a >>> 24, BACKING >>> 24) << 24));

        int filled = Math.round(width * Mth.m_14036_(st.charge(), 0, 1));
        if (filled > 0) {
            int colour = st.running() ? (TacSprint.airborne(mc.f_91074_) ? PAUSED : DRAINING)
                    : (st.hold() > 0 ? WAITING : FILLING);
            g.m_280509_(x, y, x + filled, y + HEIGHT, (colour & 0xFFFFFF) | (a & 0xFF000000));
        }
    }
}
