// Stand-in for Forge's ModList: which mods the loader has (standin.Host keeps the list).
package net.minecraftforge.fml;

import standin.Host;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return Host.isLoaded(modId);
    }
}
