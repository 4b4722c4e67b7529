// Stand-in for TaCZ's ShootResult: whether a shot went off, or why not.
package com.tacz.guns.api.entity;

public enum ShootResult {
    /**
     * TaCZ has more results, such as no ammo.
     */
    SUCCESS, NOT_GUN, IS_RELOADING, IS_BOLTING, IS_SPRINTING
}
