// Stand-in for TaCZ's LocalPlayerMelee: the client's melee strike with the gun, sent to the server.
package com.tacz.guns.client.gameplay;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.network.NetworkHandler;

import net.minecraft.client.player.LocalPlayer;

public class LocalPlayerMelee {
    private final LocalPlayer player;

    public LocalPlayerMelee(LocalPlayer player) {
        this.player = player;
    }

    public void melee() {
        if (IGun.mainhandHoldGun(player)) NetworkHandler.sendToServer(NetworkHandler.Action.MELEE, false);
    }
}
