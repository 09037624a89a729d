// Stand-in for the gun mod's AmmoItemDataAccessor: an ammo stack's id in its NBT, and whether it feeds a gun.
package com.tacz.guns.api.item.nbt;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import group.taczexpands.common.accessor.IAccessorGunData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface AmmoItemDataAccessor {
    String AMMO_ID_TAG = "AmmoId";

    default ResourceLocation getAmmoId(ItemStack ammo) {
        CompoundTag tag = ammo.m_41784_();
        ResourceLocation id = tag.m_128425_(AMMO_ID_TAG, 8) ? ResourceLocation.m_135820_(tag.m_128461_(AMMO_ID_TAG)) : null;
        return id == null ? DefaultAssets.EMPTY_AMMO_ID : id;
    }

    default void setAmmoId(ItemStack ammo, ResourceLocation id) { ammo.m_41784_().m_128359_(AMMO_ID_TAG, id.toString()); }

    default boolean isAmmoOfGun(ItemStack gun, ItemStack ammo) {
        IGun iGun = IGun.getIGunOrNull(gun);
        if (iGun == null) return false;
        return TimelessAPI.getCommonGunIndex(iGun.getGunId(gun)).map(index -> getAmmoId(ammo).equals(IAccessorGunData.getCurrentAmmoId(index.getGunData(), gun))).orElse(false);
    }
}
