// Stand-in for Minecraft's ItemInHandRenderer: the first-person hands, each announced by RenderHandEvent and drawn where not canceled.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemInHandRenderer {
    private final Minecraft minecraft;

    public ItemInHandRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Main hand then off hand, each with a fresh pose: the held item is drawn, or for an empty main hand the bare arm on
     * the main-arm side; an empty off hand draws nothing.
     */
    public void renderHandsWithItems(float partialTick, MultiBufferSource buffers, LocalPlayer player, int packedLight) {
        for (InteractionHand hand : InteractionHand.values()) {
            boolean main = hand == InteractionHand.MAIN_HAND;
            ItemStack stack = main ? player.m_21205_() : player.m_21206_();
            // Each hand starts from an identity pose. Minecraft's version transforms the caller's
            // pose stack with swing and equip offsets.
            PoseStack pose = new PoseStack();
            if (MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buffers, packedLight, partialTick, stack))) {
                continue;
            }
            if (!stack.m_41619_()) {
                buffers.draw((main ? "main_hand " : "off_hand ") + ForgeRegistries.ITEMS.getKey(stack.m_41720_()), pose);
            } else if (main) {
                PlayerRenderer renderer = (PlayerRenderer) minecraft.m_91290_().m_114382_(player);
                if (player.m_5737_() == HumanoidArm.RIGHT) {
                    renderer.m_117770_(pose, buffers, packedLight, player);
                } else {
                    renderer.m_117813_(pose, buffers, packedLight, player);
                }
            }
        }
    }
}
