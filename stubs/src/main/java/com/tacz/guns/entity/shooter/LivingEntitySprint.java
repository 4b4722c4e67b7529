// Stand-in for TaCZ's LivingEntitySprint: the sprint status TaCZ allows a shooter, no sprint while aiming or reloading.
package com.tacz.guns.entity.shooter;

import net.minecraft.world.entity.LivingEntity;

public class LivingEntitySprint {
    private final LivingEntity shooter;
    private final ShooterDataHolder data;

    public LivingEntitySprint(LivingEntity shooter, ShooterDataHolder data) {
        this.shooter = shooter;
        this.data = data;
    }

    public boolean getProcessedSprintStatus(boolean sprinting) {
        return sprinting && !data.isAiming && !data.reloadStateType.isReloading();
    }
}
