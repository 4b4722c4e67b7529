// Stand-in for TaCZ's IClientPlayerGunOperator, the local player's gun controls: shoot, melee, reload, aim, bolt.
package com.tacz.guns.api.client.gameplay;

import java.util.HashMap;
import java.util.Map;

import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.client.gameplay.LocalPlayerMelee;
import com.tacz.guns.client.gameplay.LocalPlayerReload;
import com.tacz.guns.client.gameplay.LocalPlayerShoot;
import com.tacz.guns.network.NetworkHandler;

import net.minecraft.client.player.LocalPlayer;

public final class IClientPlayerGunOperator {
    private static final Map<LocalPlayer, IClientPlayerGunOperator> OPERATORS = new HashMap<>();

    private final LocalPlayerShoot shoot;
    private final LocalPlayerMelee melee;
    private final LocalPlayerReload reload;

    private IClientPlayerGunOperator(LocalPlayer player) {
        shoot = new LocalPlayerShoot(player);
        melee = new LocalPlayerMelee(player);
        reload = new LocalPlayerReload(player);
    }

    public static IClientPlayerGunOperator fromLocalPlayer(LocalPlayer player) {
        // One operator per LocalPlayer, kept in a static map in this stub. TaCZ itself casts the
        // player, which implements this interface.
        return OPERATORS.computeIfAbsent(player, IClientPlayerGunOperator::new);
    }

    public ShootResult shoot() {
        return shoot.shoot();
    }

    public void melee() {
        melee.melee();
    }

    public void reload() {
        reload.reload();
    }

    public void aim(boolean aiming) {
        NetworkHandler.sendToServer(NetworkHandler.Action.AIM, aiming);
    }

    public void bolt() {
        NetworkHandler.sendToServer(NetworkHandler.Action.BOLT, false);
    }
}
