// Stand-in for the gun mod's IAmmo: an item that is ammo.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.nbt.AmmoItemDataAccessor;
import net.minecraft.world.item.ItemStack;

public interface IAmmo extends AmmoItemDataAccessor {
    static IAmmo getIAmmoOrNull(ItemStack stack) { return stack != null && stack.m_41720_() instanceof IAmmo ammo ? ammo : null; }
}
