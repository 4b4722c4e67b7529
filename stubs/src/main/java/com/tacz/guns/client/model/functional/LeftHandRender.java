// Stand-in for TaCZ's LeftHandRender: the player's left arm drawn on the gun in first person.
package com.tacz.guns.client.model.functional;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tacz.guns.client.event.FirstPersonRenderGunEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.item.ItemDisplayContext;

public class LeftHandRender {
    public void render(PoseStack poseStack, VertexConsumer vertexConsumer, ItemDisplayContext transformType,
                       int packedLight, int packedOverlay) {
        if (transformType != ItemDisplayContext.FIRST_PERSON_RIGHT_HAND && transformType != ItemDisplayContext.FIRST_PERSON_LEFT_HAND) return;
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        PlayerRenderer renderer = (PlayerRenderer) minecraft.m_91290_().m_114382_(player);
        renderer.m_117813_(poseStack, ((FirstPersonRenderGunEvent.GunBuffer) vertexConsumer).buffers(), packedLight, player);
    }
}
