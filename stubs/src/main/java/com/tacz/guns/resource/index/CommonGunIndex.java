// Stand-in for TaCZ's CommonGunIndex: what the gun index knows about one gun, here its type.
package com.tacz.guns.resource.index;

public class CommonGunIndex {
    /**
     * Only the type; TaCZ's index also holds gun data.
     */
    private final String type;

    public CommonGunIndex(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
