// Stand-in for Minecraft's PlayerRenderer: poses the PlayerModel for a player in the world or for a first-person arm, and records what it draws.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();

    /** The whole player: the model posed with the walk animation, age and head pitch of this frame, then its arms drawn. */
    @Override
    public void render(AbstractClientPlayer player, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        float limbSwing = player.f_267362_.m_267756_();
        float limbSwingAmount = Math.min(player.f_267362_.speed(partialTick), 1.0F);
        model.m_6973_(player, limbSwing, limbSwingAmount, player.f_19797_ + partialTick, 0.0F, player.m_146909_());
        buffers.draw("right_arm", poseStack, model.f_102811_);
        buffers.draw("right_sleeve", poseStack, model.f_103375_);
        buffers.draw("left_arm", poseStack, model.f_102812_);
        buffers.draw("left_sleeve", poseStack, model.f_103374_);
    }

    public void m_117770_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) {
        renderHand(poseStack, buffers, player, "right", model.f_102811_, model.f_103375_);
    }

    public void m_117813_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) {
        renderHand(poseStack, buffers, player, "left", model.f_102812_, model.f_103374_);
    }

    /** A first-person arm: the model set up standing still, the arm and its sleeve pointing straight ahead, then drawn. */
    private void renderHand(PoseStack poseStack, MultiBufferSource buffers, AbstractClientPlayer player, String side,
                            ModelPart arm, ModelPart sleeve) {
        model.m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        arm.f_104203_ = 0.0F;
        buffers.draw(side + "_arm", poseStack, arm);
        sleeve.f_104203_ = 0.0F;
        buffers.draw(side + "_sleeve", poseStack, sleeve);
    }
}
