// Stand-in for the gun mod's AmmoItem: the one item for every ammo; the ammo id is in the stack's NBT.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAmmo;
import net.minecraft.world.item.Item;

public class AmmoItem extends Item implements IAmmo {
    public AmmoItem() { super(new Item.Properties()); }
}
