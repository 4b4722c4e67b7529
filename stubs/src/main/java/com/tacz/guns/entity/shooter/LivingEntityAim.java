// Stand-in for TaCZ's LivingEntityAim: its sprint tick sets the shooter's sprint flag to TaCZ's sprint status and lowers or raises the gun.
package com.tacz.guns.entity.shooter;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;

import net.minecraft.world.entity.LivingEntity;

public class LivingEntityAim {
    /** Seconds the gun takes to go down into the sprint, and back up. */
    private static final float SPRINT_TIME = 0.3f;

    private final LivingEntity shooter;
    private final ShooterDataHolder data;

    public LivingEntityAim(LivingEntity shooter, ShooterDataHolder data) {
        this.shooter = shooter;
        this.data = data;
    }

    public void tickSprint() {
        if (!IGun.mainhandHoldGun(shooter)) {
            data.sprintTimeS = 0;
            return;
        }
        boolean sprinting = IGunOperator.fromLivingEntity(shooter).getProcessedSprintStatus(shooter.m_20142_());
        shooter.m_6858_(sprinting);
        data.sprintTimeS = Math.max(0, Math.min(SPRINT_TIME, data.sprintTimeS + (sprinting ? 0.05f : -0.05f)));
    }
}
