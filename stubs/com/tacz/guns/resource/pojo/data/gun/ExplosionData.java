// Stand-in for the gun mod's ExplosionData: whether and how a bullet explodes.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

public class ExplosionData {
    @SerializedName("explode") private boolean explode;
    @SerializedName("radius") private float radius;
    @SerializedName("damage") private float damage;
    @SerializedName("knockback") private boolean knockback;
    @SerializedName("destroy_block") private boolean destroyBlock;
    @SerializedName("delay") private float delay;

    public boolean isExplode() { return explode; }
    public float getRadius() { return radius; }
    public float getDamage() { return damage; }
    public boolean isKnockback() { return knockback; }
    public boolean isDestroyBlock() { return destroyBlock; }
    // Seconds after firing that the bullet explodes by itself; 0 for never
    public float getDelay() { return delay; }
}
