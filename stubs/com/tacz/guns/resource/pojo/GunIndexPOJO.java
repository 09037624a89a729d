// Stand-in for the gun mod's GunIndexPOJO: a gun's entry in a gun pack (name, tooltip, type, sort order) with its data.
package com.tacz.guns.resource.pojo;

import com.google.gson.annotations.SerializedName;
import com.tacz.guns.resource.pojo.data.gun.GunData;

public class GunIndexPOJO {
    @SerializedName("name") private String name;
    @SerializedName("tooltip") private String tooltip;
    @SerializedName("type") private String type;
    @SerializedName("sort") private int sort;
    @SerializedName("data") private GunData data = new GunData();

    public String getName() { return name; }
    public String getTooltip() { return tooltip; }
    public String getType() { return type; }
    public int getSort() { return sort; }
    public GunData getData() { return data; }
}
