// Stand-in for Minecraft's GameRenderer: one frame - camera angles, field of view, the players' models, the first-person hands and the HUD, recorded.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
    /** What a frame showed: the camera, the field of view, what the world and hand passes drew, and the HUD. */
    public record Frame(Camera camera, double fov, MultiBufferSource buffers, GuiGraphics gui) {}

    /** Full brightness; light is not modelled. */
    private static final int LIGHT = 0xF000F0;

    private final Minecraft minecraft;
    private final ItemInHandRenderer itemInHandRenderer;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.itemInHandRenderer = new ItemInHandRenderer(minecraft);
    }

    /** The field of view in degrees: the FOV option times the player's FOV modifier, or a plain 70 where the option is not used. */
    private double m_109141_(Camera camera, float partialTick, boolean useFovSetting) {
        double fov = 70.0;
        if (useFovSetting) {
            fov = minecraft.f_91066_.m_231837_().m_231551_() * minecraft.f_91074_.getFieldOfViewModifier();
        }
        return fov;
    }

    /**
     * One frame with a player in a world: the camera takes the player's view through ComputeCameraAngles, the field of
     * view is worked out, the players are drawn (the local one only in third person), the hands in first person, and
     * the HUD's overlays are called with the screen size.
     */
    public Frame render(float partialTick, int screenWidth, int screenHeight) {
        LocalPlayer player = minecraft.f_91074_;
        Camera camera = new Camera();
        ViewportEvent.ComputeCameraAngles angles =
                new ViewportEvent.ComputeCameraAngles(partialTick, player.m_146908_(), player.m_146909_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setAngles(angles.getYaw(), angles.getPitch(), angles.getRoll());

        double fov = m_109141_(camera, partialTick, true);

        MultiBufferSource buffers = new MultiBufferSource();
        boolean thirdPerson = minecraft.f_91066_.thirdPerson;
        for (Player other : minecraft.level.players()) {
            if (other instanceof AbstractClientPlayer shown && (shown != player || thirdPerson)) {
                minecraft.m_91290_().m_114382_(shown).render(shown, partialTick, new PoseStack(), buffers, LIGHT);
            }
        }
        if (!thirdPerson) {
            itemInHandRenderer.renderHandsWithItems(partialTick, buffers, player, LIGHT);
        }

        GuiGraphics gui = new GuiGraphics(screenWidth, screenHeight);
        minecraft.gui.render(gui, partialTick);
        return new Frame(camera, fov, buffers, gui);
    }
}
