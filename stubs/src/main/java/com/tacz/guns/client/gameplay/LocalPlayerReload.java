// Stand-in for TaCZ's LocalPlayerReload: the client's reload, unless one is under way, sent to the server.
package com.tacz.guns.client.gameplay;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.network.NetworkHandler;

import net.minecraft.client.player.LocalPlayer;

public class LocalPlayerReload {
    private final LocalPlayer player;

    public LocalPlayerReload(LocalPlayer player) {
        this.player = player;
    }

    public void reload() {
        if (!IGun.mainhandHoldGun(player)) return;
        if (IGunOperator.fromLivingEntity(player).getSynReloadState().getStateType().isReloading()) return;
        NetworkHandler.sendToServer(NetworkHandler.Action.RELOAD, false);
    }
}
