// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, with the FOV modifier its speed gives.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(Level level, UUID uuid) {
        super(level, uuid);
    }

    /**
     * Wider when flying, and by half the speed's excess over the walking speed, then as ComputeFovModifierEvent
     * listeners make it.
     */
    public float getFieldOfViewModifier() {
        float modifier = 1.0F;
        if (m_150110_().f_35935_) {
            modifier *= 1.1F;
        }
        float walking = m_150110_().m_35947_();
        if (walking != 0.0F) {
            modifier *= ((float) getAttributeValue(Attributes.f_22279_) / walking + 1.0F) / 2.0F;
        }
        ComputeFovModifierEvent event = new ComputeFovModifierEvent(this, modifier);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getNewFovModifier();
    }
}
