// Stand-in for Minecraft's Mob: a living entity that senses and targets the nearest player it notices.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final Sensing sensing = new Sensing(this);
    @Nullable
    private LivingEntity target;

    public Mob(Level level) {
        super(level, 0.6F, 1.95F);
        addAttribute(Attributes.FOLLOW_RANGE).setBaseValue(16.0);
    }

    public Sensing m_21574_() {
        return sensing;
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!level.f_46443_) target = findTarget();
    }

    /** The nearest player noticed: alive, not spectating or invulnerable, within the follow range x its visibility, and in sight. */
    @Nullable
    public Player findTarget() {
        Player best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Player player : level.players()) {
            if (player.isDeadOrDying() || player.isSpectator() || player.m_150110_().invulnerable) continue;
            double distance = player.m_20182_().m_82546_(m_20182_()).m_82553_();
            double range = getAttributeValue(Attributes.FOLLOW_RANGE) * player.getVisibilityPercent(this);
            if (distance <= range && distance < bestDistance && sensing.m_148306_(player)) {
                best = player;
                bestDistance = distance;
            }
        }
        return best;
    }
}
