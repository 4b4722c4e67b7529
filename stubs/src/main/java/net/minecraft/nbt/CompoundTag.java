// Stand-in for Minecraft's CompoundTag: named string values (NBT type id 8).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public boolean m_128425_(String key, int type) {
        return type == 8 && values.get(key) instanceof String;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }
}
