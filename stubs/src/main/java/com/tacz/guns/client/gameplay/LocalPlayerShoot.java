// Stand-in for TaCZ's LocalPlayerShoot: the client's shot, checked here and then sent to the server.
package com.tacz.guns.client.gameplay;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.network.NetworkHandler;

import net.minecraft.client.player.LocalPlayer;

public class LocalPlayerShoot {
    private final LocalPlayer player;

    public LocalPlayerShoot(LocalPlayer player) {
        this.player = player;
    }

    /**
     * Unlike TaCZ, this checks no fire-rate cooldown or ammunition, and returns SUCCESS as soon as
     * the message is sent.
     */
    public ShootResult shoot() {
        if (!IGun.mainhandHoldGun(player)) return ShootResult.NOT_GUN;
        IGunOperator operator = IGunOperator.fromLivingEntity(player);
        if (operator.getSynReloadState().getStateType().isReloading()) return ShootResult.IS_RELOADING;
        if (operator.getSynIsBolting()) return ShootResult.IS_BOLTING;
        if (operator.getSynSprintTime() > 0) return ShootResult.IS_SPRINTING;
        NetworkHandler.sendToServer(NetworkHandler.Action.SHOOT, false);
        return ShootResult.SUCCESS;
    }
}
