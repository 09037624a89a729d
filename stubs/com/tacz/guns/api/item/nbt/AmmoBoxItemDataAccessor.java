// Stand-in for the gun mod's AmmoBoxItemDataAccessor: an ammo box's ammo id, count and creative flags in its NBT, and whether it feeds a gun.
package com.tacz.guns.api.item.nbt;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import group.taczexpands.common.accessor.IAccessorGunData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface AmmoBoxItemDataAccessor {
    String AMMO_ID_TAG = "AmmoId";
    String AMMO_COUNT_TAG = "AmmoCount";
    String CREATIVE_TAG = "Creative";
    String ALL_TYPE_CREATIVE_TAG = "AllTypeCreative";

    default ResourceLocation getAmmoId(ItemStack box) {
        CompoundTag tag = box.m_41784_();
        ResourceLocation id = tag.m_128425_(AMMO_ID_TAG, 8) ? ResourceLocation.m_135820_(tag.m_128461_(AMMO_ID_TAG)) : null;
        return id == null ? DefaultAssets.EMPTY_AMMO_ID : id;
    }

    default void setAmmoId(ItemStack box, ResourceLocation id) { box.m_41784_().m_128359_(AMMO_ID_TAG, id.toString()); }

    default int getAmmoCount(ItemStack box) { return box.m_41784_().m_128451_(AMMO_COUNT_TAG); }

    default void setAmmoCount(ItemStack box, int count) { box.m_41784_().m_128405_(AMMO_COUNT_TAG, Math.max(count, 0)); }

    default boolean isCreative(ItemStack box) { return box.m_41784_().m_128471_(CREATIVE_TAG); }

    default boolean isAllTypeCreative(ItemStack box) { return box.m_41784_().m_128471_(ALL_TYPE_CREATIVE_TAG); }

    default void setCreative(ItemStack box, boolean allType) {
        box.m_41784_().m_128379_(CREATIVE_TAG, true);
        box.m_41784_().m_128379_(ALL_TYPE_CREATIVE_TAG, allType);
    }

    default boolean isAmmoBoxOfGun(ItemStack gun, ItemStack box) {
        IGun iGun = IGun.getIGunOrNull(gun);
        if (iGun == null) return false;
        if (isAllTypeCreative(box)) return true;
        return TimelessAPI.getCommonGunIndex(iGun.getGunId(gun)).map(index -> getAmmoId(box).equals(IAccessorGunData.getCurrentAmmoId(index.getGunData(), gun))).orElse(false);
    }
}
