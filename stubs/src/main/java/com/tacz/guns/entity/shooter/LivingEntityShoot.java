// Stand-in for TaCZ's LivingEntityShoot: the server's shot, refused while reloading, bolting or with the gun still lowered from a sprint.
package com.tacz.guns.entity.shooter;

import java.util.function.Supplier;

import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;

import net.minecraft.world.entity.LivingEntity;

public class LivingEntityShoot {
    private final LivingEntity shooter;
    private final ShooterDataHolder data;

    public LivingEntityShoot(LivingEntity shooter, ShooterDataHolder data) {
        this.shooter = shooter;
        this.data = data;
    }

    /** The last float and boolean stand where TaCZ's signature has them; nothing here reads them. */
    public ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw, long timestamp, float unusedF, boolean unusedZ) {
        if (!IGun.mainhandHoldGun(shooter)) return ShootResult.NOT_GUN;
        if (data.reloadStateType.isReloading()) return ShootResult.IS_RELOADING;
        if (data.isBolting) return ShootResult.IS_BOLTING;
        if (data.sprintTimeS > 0) return ShootResult.IS_SPRINTING;
        data.shots.add(new ShooterDataHolder.Shot(pitch.get(), yaw.get(), timestamp, InaccuracyType.getInaccuracyType(shooter)));
        return ShootResult.SUCCESS;
    }
}
