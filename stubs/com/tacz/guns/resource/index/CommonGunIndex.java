// Stand-in for the gun mod's CommonGunIndex: a loaded gun, its pack entry and data.
package com.tacz.guns.resource.index;

import com.tacz.guns.resource.pojo.GunIndexPOJO;
import com.tacz.guns.resource.pojo.data.gun.GunData;

public class CommonGunIndex {
    private final GunIndexPOJO pojo;

    public CommonGunIndex(GunIndexPOJO pojo) { this.pojo = pojo; }

    public GunIndexPOJO getPojo() { return pojo; }
    public GunData getGunData() { return pojo.getData(); }
    public String getType() { return pojo.getType(); }
}
