// Stand-in for TaCZ's ShooterDataHolder: one shooter's gun state, set on the server and read by both sides (TaCZ syncs it).
package com.tacz.guns.entity.shooter;

import java.util.ArrayList;
import java.util.List;

import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;

public class ShooterDataHolder {
    /** A shot that went off on the server. */
    public record Shot(float pitch, float yaw, long timestamp, InaccuracyType inaccuracy) {}

    public boolean isAiming;
    public boolean isBolting;
    public int boltTicks;
    public ReloadState.StateType reloadStateType = ReloadState.StateType.NOT_RELOADING;
    public int reloadTicks;
    /** How far the gun is lowered into the sprint, in seconds; it can fire only at 0. */
    public float sprintTimeS;
    public final List<Shot> shots = new ArrayList<>();
    public int melees;
}
