// Stand-in for the gun mod's BulletData: a gun's bullets (damage, speed in blocks per second, gravity and friction per tick, life, pierce, explosion), with the mod's extra settings (missile, block resistances) under "extra".
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;
import group.taczexpands.common.accessor.IAccessorBulletData;
import group.taczexpands.dist.BulletExtraHolder;

public class BulletData implements IAccessorBulletData {
    @SerializedName("damage") private float damageAmount;
    @SerializedName("speed") private float speed;
    @SerializedName("gravity") private float gravity;
    @SerializedName("friction") private float friction;
    /**
     * Defaults when a key is absent: life 10, one bullet, pierce 1, headshot multiplier 1, while
     * explosion stays null.
     */
    @SerializedName("life") private float lifeSecond = 10;
    @SerializedName("bullet_amount") private int bulletAmount = 1;
    @SerializedName("pierce") private int pierce = 1;
    @SerializedName("knockback") private float knockback;
    @SerializedName("headshot_multiplier") private float headShotMultiplier = 1;
    @SerializedName("explosion") private ExplosionData explosionData;
    @SerializedName("extra") private BulletExtraHolder extraHolder = new BulletExtraHolder();

    public float getDamageAmount() { return damageAmount; }
    public float getSpeed() { return speed; }
    public float getGravity() { return gravity; }
    public float getFriction() { return friction; }
    public float getLifeSecond() { return lifeSecond; }
    public int getBulletAmount() { return bulletAmount; }
    public int getPierce() { return pierce; }
    public float getKnockback() { return knockback; }
    public float getHeadShotMultiplier() { return headShotMultiplier; }
    public ExplosionData getExplosionData() { return explosionData; }
    @Override public BulletExtraHolder taczexpands$getExtraHolder() { return extraHolder; }
}
