// Stand-in for TaCZ's FirstPersonRenderGunEvent: TaCZ draws a held gun in first person itself, the gun model and the left hand holding it.
package com.tacz.guns.client.event;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.model.functional.LeftHandRender;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class FirstPersonRenderGunEvent {
    /** The gun model's vertex sink: what is drawn into it lands in the frame's buffers. */
    public record GunBuffer(MultiBufferSource buffers) implements VertexConsumer {}

    private static final LeftHandRender LEFT_HAND = new LeftHandRender();

    private FirstPersonRenderGunEvent() {}

    /** After the other handlers have moved the pose: the vanilla hand is canceled and the gun drawn at that pose. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderHand(RenderHandEvent event) {
        ItemStack stack = event.getItemStack();
        if (event.getHand() != InteractionHand.MAIN_HAND || !(stack.m_41720_() instanceof IGun gun)) return;
        event.setCanceled(true);
        event.getMultiBufferSource().draw("gun " + gun.getGunId(stack), event.getPoseStack());
        LEFT_HAND.render(event.getPoseStack(), new GunBuffer(event.getMultiBufferSource()),
                ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, event.getPackedLight(), 0);
    }
}
