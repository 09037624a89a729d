// Stand-in for the gun mod's EntityHurtByGunEvent: posted on the FORGE bus when a bullet hurts an entity; Pre (cancelable, damage and headshot adjustable) before, Post after; keeps where the bullet struck (the mod's hit vector).
package com.tacz.guns.api.event.common;

import com.tacz.guns.entity.EntityKineticBullet;
import group.taczexpands.server.accessor.IAccessorHitVec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class EntityHurtByGunEvent extends Event implements IAccessorHitVec {
    protected final EntityKineticBullet bullet;
    protected final Entity hurtEntity;
    protected final LivingEntity attacker;
    protected final ResourceLocation gunId;
    protected float baseAmount;
    protected boolean isHeadShot;
    protected float headshotMultiplier;
    private Vec3 hitVec;

    protected EntityHurtByGunEvent(EntityKineticBullet bullet, Entity hurtEntity, LivingEntity attacker, ResourceLocation gunId, float baseAmount, boolean isHeadShot, float headshotMultiplier) {
        this.bullet = bullet;
        this.hurtEntity = hurtEntity;
        this.attacker = attacker;
        this.gunId = gunId;
        this.baseAmount = baseAmount;
        this.isHeadShot = isHeadShot;
        this.headshotMultiplier = headshotMultiplier;
    }

    public EntityKineticBullet getBullet() { return bullet; }
    public Entity getHurtEntity() { return hurtEntity; }
    public LivingEntity getAttacker() { return attacker; }
    public ResourceLocation getGunId() { return gunId; }
    public float getBaseAmount() { return baseAmount; }
    public boolean isHeadShot() { return isHeadShot; }
    public float getHeadshotMultiplier() { return headshotMultiplier; }
    @Override public Vec3 taczexpands$getHitVec() { return hitVec; }
    public void setHitVec(Vec3 hitVec) { this.hitVec = hitVec; }
    // The damage dealt: the base amount, times the headshot multiplier on a headshot
    public float getAmount() { return isHeadShot ? baseAmount * headshotMultiplier : baseAmount; }

    @Cancelable
    public static class Pre extends EntityHurtByGunEvent {
        public Pre(EntityKineticBullet bullet, Entity hurtEntity, LivingEntity attacker, ResourceLocation gunId, float baseAmount, boolean isHeadShot, float headshotMultiplier) {
            super(bullet, hurtEntity, attacker, gunId, baseAmount, isHeadShot, headshotMultiplier);
        }

        public void setBaseAmount(float baseAmount) { this.baseAmount = baseAmount; }
        public void setHeadshot(boolean headShot) { this.isHeadShot = headShot; }
        public void setHeadshotMultiplier(float headshotMultiplier) { this.headshotMultiplier = headshotMultiplier; }
    }

    public static class Post extends EntityHurtByGunEvent {
        public Post(EntityKineticBullet bullet, Entity hurtEntity, LivingEntity attacker, ResourceLocation gunId, float baseAmount, boolean isHeadShot, float headshotMultiplier) {
            super(bullet, hurtEntity, attacker, gunId, baseAmount, isHeadShot, headshotMultiplier);
        }
    }
}
