// Stand-in for the gun mod's IGunOperator: an entity's gun state (reload state and countdown, aiming and its progress, last shot, attachment properties) and its gun actions, advanced by tick().
package com.tacz.guns.api.entity;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.init.ModDamageTypes;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.AttachmentDataUtils;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class IGunOperator {
    private static final Map<LivingEntity, IGunOperator> OPERATORS = new WeakHashMap<>();
    private static final double MELEE_REACH = 2.5;

    private final LivingEntity entity;
    private ReloadState reloadState = new ReloadState(ReloadState.StateType.NOT_RELOADING, 0);
    private boolean aiming;
    private float aimingProgress;
    private int lastShootTick = Integer.MIN_VALUE / 2;
    private AttachmentCacheProperty cacheProperty = new AttachmentCacheProperty();

    private IGunOperator(LivingEntity entity) { this.entity = entity; }

    /**
     * Operators are kept in a weak map keyed by entity here, unlike the gun mod, where the living
     * entity itself implements the operator through a mixin and is simply cast.
     */
    public static IGunOperator fromLivingEntity(LivingEntity entity) { return OPERATORS.computeIfAbsent(entity, IGunOperator::new); }

    public ReloadState getSynReloadState() { return reloadState; }
    public boolean getSynIsAiming() { return aiming; }
    public float getSynAimingProgress() { return aimingProgress; }
    public AttachmentCacheProperty getCacheProperty() { return cacheProperty; }
    public void updateCacheProperty(AttachmentCacheProperty cacheProperty) { this.cacheProperty = cacheProperty; }

    private CommonGunIndex heldGunIndex() {
        IGun gun = IGun.getIGunOrNull(entity.m_21205_());
        return gun == null ? null : TimelessAPI.getCommonGunIndex(gun.getGunId(entity.m_21205_())).orElse(null);
    }

    public void aim(boolean isAim) { aiming = isAim && heldGunIndex() != null; }

    // Fires the held gun along the entity's look, if its fire rate allows and it is not reloading
    public boolean shoot() {
        ItemStack gunItem = entity.m_21205_();
        CommonGunIndex index = heldGunIndex();
        if (index == null || reloadState.getStateType().isReloading()) return false;
        // Fire rate is checked in whole ticks: at 600 rounds per minute a shot needs 2 ticks since
        // the last one (2 × 600 = 1200), unlike the gun mod, which times shots in milliseconds.
        if ((entity.f_19797_ - lastShootTick) * (float) index.getGunData().getRoundsPerMinute() < 1200f) return false;
        if (!((ModernKineticGunItem) gunItem.m_41720_()).shoot(entity, gunItem, entity.m_146909_(), entity.m_146908_())) return false;
        lastShootTick = entity.f_19797_;
        return true;
    }

    // Starts reloading the held gun when its magazine is not full and ammo is at hand
    public boolean reload() {
        ItemStack gunItem = entity.m_21205_();
        CommonGunIndex index = heldGunIndex();
        if (index == null || reloadState.getStateType().isReloading()) return false;
        ModernKineticGunItem gun = (ModernKineticGunItem) gunItem.m_41720_();
        if (!gun.canReload(entity, gunItem)) return false;
        boolean empty = gun.getCurrentAmmoCount(gunItem) == 0 && !gun.hasBulletInBarrel(gunItem);
        reloadState = new ReloadState(empty ? ReloadState.StateType.EMPTY_RELOAD_FEEDING : ReloadState.StateType.TACTICAL_RELOAD_FEEDING,
                Math.max(1, Math.round(index.getGunData().getReloadTime() * 20)));
        return true;
    }

    // Strikes the nearest living entity within reach in front with the held gun's melee damage
    public boolean melee() {
        CommonGunIndex index = heldGunIndex();
        if (index == null || reloadState.getStateType().isReloading()) return false;
        Vec3 eye = entity.m_146892_(), look = entity.m_20154_();
        Entity target = entity.m_9236_().m_6249_(entity, entity.m_20191_().m_82400_(MELEE_REACH), e -> e instanceof LivingEntity && e.m_6084_()).stream()
                .filter(e -> {
                    Vec3 to = e.m_20191_().m_82399_().m_82546_(eye);
                    return to.m_82553_() <= MELEE_REACH + 0.5 && to.m_82541_().m_82526_(look) > 0.7;
                })
                .min(Comparator.comparingDouble(e -> e.m_20238_(eye))).orElse(null);
        if (target == null) return false;
        return target.m_6469_(new DamageSource(ModDamageTypes.bullet(entity.m_9236_()), entity, entity), index.getGunData().getMeleeDamage());
    }

    public void tick() {
        CommonGunIndex index = heldGunIndex();
        if (index == null) {
            aiming = false;
            reloadState = new ReloadState(ReloadState.StateType.NOT_RELOADING, 0);
        }
        float step = index == null ? 1 : 1 / Math.max(1, index.getGunData().getAimTime() * 20);
        aimingProgress = Math.max(0, Math.min(1, aimingProgress + (aiming ? step : -step)));
        if (!reloadState.getStateType().isReloading()) return;
        if (reloadState.getCountDown() > 1) {
            reloadState = new ReloadState(reloadState.getStateType(), reloadState.getCountDown() - 1);
            return;
        }
        finishReload(entity.m_21205_(), index.getGunData());
        reloadState = new ReloadState(ReloadState.StateType.NOT_RELOADING, 0);
    }

    // Fills the magazine from the inventory; a closed bolt chambers one round more when its barrel is empty
    private void finishReload(ItemStack gunItem, GunData data) {
        ModernKineticGunItem gun = (ModernKineticGunItem) gunItem.m_41720_();
        int count = gun.getCurrentAmmoCount(gunItem);
        boolean chamber = data.getBolt() != Bolt.OPEN_BOLT && !gun.hasBulletInBarrel(gunItem);
        int need = AttachmentDataUtils.getAmmoCountWithAttachment(gunItem, data) - count + (chamber ? 1 : 0);
        int found = gun.findAndExtractInventoryAmmo(entity, gunItem, need);
        if (chamber && found > 0) {
            gun.setBulletInBarrel(gunItem, true);
            found--;
        }
        gun.setCurrentAmmoCount(gunItem, count + found);
    }
}
