// Stand-in for TaCZ's InaccuracyType: the spread tier of a shot, picked from the shooter's state.
package com.tacz.guns.resource.pojo.data.gun;

import com.tacz.guns.api.entity.IGunOperator;

import net.minecraft.world.entity.LivingEntity;

public enum InaccuracyType {
    /**
     * TaCZ also has a lying-down type.
     */
    STAND, MOVE, SNEAK, AIM;

    public static InaccuracyType getInaccuracyType(LivingEntity entity) {
        if (IGunOperator.fromLivingEntity(entity).getSynIsAiming()) return AIM;
        if (entity.isCrouching()) return SNEAK;
        boolean moved = entity.m_20185_() != entity.f_19854_ || entity.m_20189_() != entity.f_19856_;
        if (moved || entity.m_20142_()) return MOVE;
        return STAND;
    }
}
