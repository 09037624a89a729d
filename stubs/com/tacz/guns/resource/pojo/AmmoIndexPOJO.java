// Stand-in for the gun mod's AmmoIndexPOJO: an ammo's entry in a gun pack.
package com.tacz.guns.resource.pojo;

import com.google.gson.annotations.SerializedName;

public class AmmoIndexPOJO {
    @SerializedName("name") private String name;
    @SerializedName("tooltip") private String tooltip;
    @SerializedName("stack_size") private int stackSize = 64;

    public String getName() { return name; }
    public String getTooltip() { return tooltip; }
    public int getStackSize() { return stackSize; }
}
