// Stand-in for TaCZ's IGunOperator, the gun handling TaCZ gives every living entity: aim, bolt, reload, shoot, melee, and its server tick.
package com.tacz.guns.api.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.shooter.LivingEntityAim;
import com.tacz.guns.entity.shooter.LivingEntityShoot;
import com.tacz.guns.entity.shooter.LivingEntitySprint;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import net.minecraft.world.entity.LivingEntity;

public final class IGunOperator {
    /** A reload takes two seconds, working the bolt one. */
    private static final int RELOAD_TICKS = 40;
    /**
     * Fixed for every gun; TaCZ takes these times from each gun's data.
     */
    private static final int BOLT_TICKS = 20;

    private static final Map<LivingEntity, IGunOperator> OPERATORS = new HashMap<>();
    /** The synced state, one per entity UUID: the client's copy of an entity reads what the server's set. */
    private static final Map<UUID, ShooterDataHolder> DATA = new HashMap<>();

    private final LivingEntity shooter;
    private final ShooterDataHolder data;
    private final LivingEntityShoot shoot;
    private final LivingEntitySprint sprint;
    private final LivingEntityAim aim;

    private IGunOperator(LivingEntity shooter) {
        this.shooter = shooter;
        this.data = DATA.computeIfAbsent(shooter.m_20148_(), id -> new ShooterDataHolder());
        this.shoot = new LivingEntityShoot(shooter, data);
        this.sprint = new LivingEntitySprint(shooter, data);
        this.aim = new LivingEntityAim(shooter, data);
    }

    public static IGunOperator fromLivingEntity(LivingEntity entity) {
        return OPERATORS.computeIfAbsent(entity, IGunOperator::new);
    }

    public ShooterDataHolder getDataHolder() {
        return data;
    }

    public boolean getSynIsAiming() {
        return data.isAiming;
    }

    public boolean getSynIsBolting() {
        return data.isBolting;
    }

    public ReloadState getSynReloadState() {
        return new ReloadState(data.reloadStateType);
    }

    public float getSynSprintTime() {
        return data.sprintTimeS;
    }

    public boolean getProcessedSprintStatus(boolean sprinting) {
        return sprint.getProcessedSprintStatus(sprinting);
    }

    public void aim(boolean aiming) {
        data.isAiming = aiming && IGun.mainhandHoldGun(shooter);
    }

    public void bolt() {
        if (!IGun.mainhandHoldGun(shooter)) return;
        data.isBolting = true;
        data.boltTicks = BOLT_TICKS;
    }

    public void reload() {
        if (!IGun.mainhandHoldGun(shooter) || data.reloadStateType.isReloading()) return;
        data.reloadStateType = ReloadState.StateType.TACTICAL_RELOAD_FEEDING;
        data.reloadTicks = RELOAD_TICKS;
    }

    public ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw, long timestamp) {
        return shoot.shoot(pitch, yaw, timestamp, 0f, false);
    }

    public void melee() {
        if (IGun.mainhandHoldGun(shooter)) data.melees++;
    }

    /** The server's tick of this shooter: reload and bolt run down, aiming ends without a gun, then the sprint. */
    public void tick() {
        if (!IGun.mainhandHoldGun(shooter)) data.isAiming = false;
        if (data.reloadTicks > 0 && --data.reloadTicks == 0) data.reloadStateType = ReloadState.StateType.NOT_RELOADING;
        if (data.boltTicks > 0 && --data.boltTicks == 0) data.isBolting = false;
        aim.tickSprint();
    }
}
