// Stand-in for the gun mod's EntityKineticBullet: a bullet that flies by its speed, gravity and friction, hits blocks (level clip) and entities (ray test) in the order it meets them, hurts through EntityHurtByGunEvent Pre/Post, pierces, and may explode; it calls the mod's bullet hooks where its mixins would (missile guidance each tick, BulletClip's penetration for blocks) and implements its accessors.
package com.tacz.guns.entity;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.init.ModDamageTypes;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.ExplosionData;
import group.taczexpands.dist.BulletClip;
import group.taczexpands.dist.BulletExtraData;
import group.taczexpands.dist.BulletHitTracker;
import group.taczexpands.dist.MissileDataAccessors;
import group.taczexpands.dist.MissileHooks;
import group.taczexpands.server.accessor.IAccessorBullet;
import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityKineticBullet extends Projectile implements IAccessorBullet, IAccessorEntityKineticBullet {
    public static final EntityType<EntityKineticBullet> TYPE = new EntityType<>(EntityKineticBullet::new, EntityDimensions.m_20395_(0.0625f, 0.0625f));

    static { ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("tacz", "bullet"), TYPE); }

    protected ResourceLocation gunId, ammoId;
    protected float damageAmount, speed, gravity, friction, knockback, headShotMultiplier = 1;
    protected int pierce = 1, lifeTicks = 200;
    protected boolean explosion, explosionKnockback, explosionDestroyBlock;
    protected float explosionRadius, explosionDamage;
    protected int explosionDelayTicks;
    private final Set<Integer> hitEntities = new HashSet<>();
    private BulletExtraData extraData = new BulletExtraData(null);
    private Vec3 overridePosition;
    private boolean generated;

    public EntityKineticBullet(EntityType<? extends EntityKineticBullet> type, Level level) { super(type, level); }

    public EntityKineticBullet(Level level, LivingEntity shooter, ResourceLocation gunId, ResourceLocation ammoId, BulletData data) {
        this(TYPE, level);
        m_5602_(shooter);
        m_146884_(shooter.m_146892_());
        this.gunId = gunId;
        this.ammoId = ammoId;
        extraData = new BulletExtraData(data);
        damageAmount = data.getDamageAmount();
        speed = data.getSpeed();
        gravity = data.getGravity();
        friction = data.getFriction();
        knockback = data.getKnockback();
        headShotMultiplier = data.getHeadShotMultiplier();
        pierce = Math.max(1, data.getPierce());
        lifeTicks = Math.round(data.getLifeSecond() * 20);
        ExplosionData boom = data.getExplosionData();
        if (boom != null && boom.isExplode()) {
            explosion = true;
            explosionRadius = boom.getRadius();
            explosionDamage = boom.getDamage();
            explosionKnockback = boom.isKnockback();
            explosionDestroyBlock = boom.isDestroyBlock();
            explosionDelayTicks = Math.round(boom.getDelay() * 20);
        }
    }

    // The mod's missile values in the synched data
    @Override
    protected void m_8097_() {
        MissileDataAccessors d = MissileDataAccessors.INSTANCE;
        f_19804_.m_135372_(d.getIsMissileTickDataAccessor(), false);
        f_19804_.m_135372_(d.getOverlayTextureDataAccessor(), "");
        f_19804_.m_135372_(d.getTvSpeedDataAccessor(), 0f);
        f_19804_.m_135372_(d.getMaxSpeedDataAccessor(), 0f);
        f_19804_.m_135372_(d.getAccelerationLimitDataAccessor(), 0f);
        f_19804_.m_135372_(d.getTvRotationClampDataAccessor(), false);
        f_19804_.m_135372_(d.getTvRotationLockDataAccessor(), false);
        f_19804_.m_135372_(d.getTvRotationClampModifierDataAccessor(), 0f);
    }

    public ResourceLocation getGunId() { return gunId; }
    public ResourceLocation getAmmoId() { return ammoId; }

    // Minecraft's rotation convention in; the bullet keeps yaw and pitch of its motion (x = sin yaw cos pitch, y = sin pitch)
    public void shootFromRotation(float pitch, float yaw, float velocity) {
        double p = Math.toRadians(pitch), y = Math.toRadians(yaw);
        m_20256_(new Vec3(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p)).m_82490_(velocity));
        updateRotation();
    }

    private void updateRotation() {
        Vec3 v = m_20184_();
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_))));
    }

    private DamageSource damageSource() { return new DamageSource(ModDamageTypes.bullet(m_9236_()), this, m_19749_()); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        BulletHitTracker.INSTANCE.initMissileGuidance(this);
        if (MissileHooks.INSTANCE.getUpdateIsMissileTickDelegate() != null) MissileHooks.INSTANCE.getUpdateIsMissileTickDelegate().invoke(this);
        // (steered, detonate): a steered missile keeps its motion; the proximity fuse ends it here
        kotlin.Pair<Boolean, Boolean> guidance = MissileHooks.INSTANCE.getOnMissileBulletTickDelegate() == null ? null : MissileHooks.INSTANCE.getOnMissileBulletTickDelegate().invoke(this);
        if (guidance != null && guidance.getSecond()) {
            if (explosion) explode(m_20182_());
            m_146870_();
            return;
        }
        Vec3 start = m_20182_(), motion = m_20184_(), end = start.m_82549_(motion), from = start;
        List<Map.Entry<Entity, Vec3>> hits = new ArrayList<>();
        for (Entity e : level.m_6249_(this, new AABB(start, end).m_82400_(1), e -> e != m_19749_() && e.m_6087_() && !hitEntities.contains(e.m_19879_()))) {
            Vec3 at = clip(e.m_20191_(), start, end);
            if (at != null) hits.add(Map.entry(e, at));
        }
        hits.sort(Comparator.comparingDouble(hit -> hit.getValue().m_82557_(start)));
        // Blocks and entities in the order the bullet meets them: the blocks up to each entity, then that entity
        for (int i = 0; i <= hits.size(); i++) {
            Vec3 to = i < hits.size() ? hits.get(i).getValue() : end;
            BlockHitResult blockHit = BulletClip.penetrate(this, new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (blockHit.m_6662_() != HitResult.Type.MISS) {
                if (explosion) explode(blockHit.m_82450_());
                m_146870_();
                return;
            }
            if (i == hits.size()) break;
            onHitEntity(hits.get(i).getKey(), to);
            if (m_213877_()) return;
            from = to;
        }
        m_146884_(end);
        if (guidance == null || !guidance.getFirst()) m_20256_(motion.m_82490_(1 - friction).m_82520_(0, -gravity, 0));
        updateRotation();
        if (explosion && explosionDelayTicks > 0 && f_19797_ >= explosionDelayTicks) {
            explode(end);
            m_146870_();
        } else if (f_19797_ >= lifeTicks) m_146870_();
    }

    // Where the segment first enters the box, or null
    private static Vec3 clip(AABB box, Vec3 from, Vec3 to) {
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        double tMin = 0, tMax = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-9) {
                if (o[i] < lo[i] || o[i] > hi[i]) return null;
                continue;
            }
            double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return null;
        }
        return new Vec3(o[0] + d[0] * tMin, o[1] + d[1] * tMin, o[2] + d[2] * tMin);
    }

    // A hit within a quarter block below the eyes is a headshot
    protected void onHitEntity(Entity target, Vec3 at) {
        hitEntities.add(target.m_19879_());
        LivingEntity attacker = m_19749_() instanceof LivingEntity living ? living : null;
        boolean headShot = target instanceof LivingEntity && at.f_82480_ >= target.m_20188_() - 0.25;
        // The Pre event gets the flat damageAmount in this stub, unlike the gun mod's bullet,
        // whose damage depends on how far it has flown from its start.
        EntityHurtByGunEvent.Pre pre = new EntityHurtByGunEvent.Pre(this, target, attacker, gunId, damageAmount, headShot, headShotMultiplier);
        pre.setHitVec(at);
        if (!MinecraftForge.EVENT_BUS.post(pre) && target.m_6469_(damageSource(), pre.getAmount())) {
            if (knockback > 0) target.m_20256_(target.m_20184_().m_82549_(m_20184_().m_82541_().m_82490_(knockback)));
            MinecraftForge.EVENT_BUS.post(new EntityHurtByGunEvent.Post(this, target, attacker, gunId, pre.getBaseAmount(), pre.isHeadShot(), pre.getHeadshotMultiplier()));
        }
        if (explosion) {
            explode(at);
            m_146870_();
        } else if (--pierce <= 0) m_146870_();
    }

    // Hurts the living entities within the radius, less with distance; may push them and break the blocks within
    protected void explode(Vec3 center) {
        // Damage and push use a linear falloff with no Minecraft explosion made in this stub,
        // unlike the gun mod's bullet, which sets off an explosion through Minecraft's explosion
        // code.
        Level level = m_9236_();
        DamageSource source = damageSource();
        for (Entity e : level.m_6249_(this, new AABB(center, center).m_82400_(explosionRadius), Entity::m_6084_)) {
            Vec3 away = e.m_20191_().m_82399_().m_82546_(center);
            double falloff = 1 - away.m_82553_() / explosionRadius;
            if (falloff <= 0) continue;
            if (e.m_6469_(source, (float) (explosionDamage * falloff)) && explosionKnockback) e.m_20256_(e.m_20184_().m_82549_(away.m_82541_().m_82490_(falloff)));
        }
        if (!explosionDestroyBlock) return;
        int r = (int) Math.ceil(explosionRadius);
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            BlockPos pos = new BlockPos((int) Math.floor(center.f_82479_) + dx, (int) Math.floor(center.f_82480_) + dy, (int) Math.floor(center.f_82481_) + dz);
            if (dx * dx + dy * dy + dz * dz <= explosionRadius * explosionRadius && !level.m_8055_(pos).m_60795_()) level.destroyBlock(pos);
        }
    }

    @Override public BulletExtraData taczexpands$getBulletExtraData() { return extraData; }
    // The mod keeps nothing on a bullet that its discard must release
    @Override public void taczexpands$onDiscard() {}
    // A bullet the mod spawns itself: its position for skills starts at the given point
    @Override public void taczexpands$initCustomData(double initialX, double initialY, double initialZ, float maxAngleRad) {
        overridePosition = new Vec3(initialX, initialY, initialZ);
        generated = true;
    }
    @Override public boolean taczexpands$isGenerated() { return generated; }
    @Override public Vec3 taczexpands$getOverridePosition() { return overridePosition; }

    @Override public float getDamageAmount() { return damageAmount; }
    @Override public void setDamageAmount(float damageAmount) { this.damageAmount = damageAmount; }
    @Override public float getSpeed() { return speed; }
    @Override public void setSpeed(float speed) { this.speed = speed; }
    @Override public float getGravity() { return gravity; }
    @Override public void setGravity(float gravity) { this.gravity = gravity; }
    @Override public float getFriction() { return friction; }
    @Override public void setFriction(float friction) { this.friction = friction; }
    @Override public boolean getExplosion() { return explosion; }
    @Override public void setExplosion(boolean explosion) { this.explosion = explosion; }
    @Override public float getExplosionRadius() { return explosionRadius; }
    @Override public void setExplosionRadius(float explosionRadius) { this.explosionRadius = explosionRadius; }
    @Override public float getExplosionDamage() { return explosionDamage; }
    @Override public void setExplosionDamage(float explosionDamage) { this.explosionDamage = explosionDamage; }
    @Override public int getExplosionDelayCount() { return explosionDelayTicks; }
    @Override public void setExplosionDelayCount(int explosionDelayCount) { this.explosionDelayTicks = explosionDelayCount; }
}
