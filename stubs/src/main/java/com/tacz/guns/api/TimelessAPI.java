// Stand-in for TaCZ's TimelessAPI: the gun index (each gun id's type), filled by the run as TaCZ's gun packs would fill it.
package com.tacz.guns.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.tacz.guns.resource.index.CommonGunIndex;

import net.minecraft.resources.ResourceLocation;

public final class TimelessAPI {
    private static final Map<String, CommonGunIndex> GUNS = new HashMap<>();

    private TimelessAPI() {}

    /** Loads a gun into the index, as a gun pack does: its id (e.g. "tacz:ak47") and its type (rifle, sniper, ...). */
    public static void addGun(String gunId, String type) {
        GUNS.put(gunId, new CommonGunIndex(type));
    }

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) {
        return Optional.ofNullable(GUNS.get(String.valueOf(gunId)));
    }

    /** The client's index: the same packs, loaded on the client. */
    public static Optional<CommonGunIndex> getClientGunIndex(ResourceLocation gunId) {
        return getCommonGunIndex(gunId);
    }
}
