// Stand-in for Minecraft's EntityRenderDispatcher: hands out the renderer for an entity (players only here).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    private final PlayerRenderer playerRenderer = new PlayerRenderer();

    /** The player renderer for a player; no other entity is drawn in the stand-in, so null for them. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return entity instanceof AbstractClientPlayer ? (EntityRenderer<? super T>) playerRenderer : null;
    }
}
