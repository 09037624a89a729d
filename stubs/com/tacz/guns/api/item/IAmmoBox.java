// Stand-in for the gun mod's IAmmoBox: an item that is an ammo box.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.nbt.AmmoBoxItemDataAccessor;

public interface IAmmoBox extends AmmoBoxItemDataAccessor {
}
