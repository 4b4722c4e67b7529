// Stand-in for Minecraft's Sensing: whether a mob can see an entity, eye to eye through non-colliding blocks.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public boolean m_148306_(Entity target) {
        if (target.m_9236_() != mob.m_9236_()) return false;
        Vec3 from = mob.getEyePosition(), to = target.getEyePosition();
        Vec3 step = to.m_82546_(from);
        // Samples points a tenth of a block apart here; Minecraft ray-casts against block shapes
        // and caches each answer for the tick.
        int samples = (int) Math.ceil(step.m_82553_() * 10.0);
        for (int i = 1; i < samples; i++) {
            Vec3 at = from.add(step.m_82490_((double) i / samples));
            BlockPos pos = BlockPos.containing(at.f_82479_, at.f_82480_, at.f_82481_);
            if (mob.m_9236_().m_8055_(pos).hasCollision()) return false;
        }
        return true;
    }
}
