// Stand-in for the gun mod's AmmoBoxItem: a box holding rounds of one ammo id, or creative (unlimited).
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAmmoBox;
import net.minecraft.world.item.Item;

public class AmmoBoxItem extends Item implements IAmmoBox {
    public AmmoBoxItem() { super(new Item.Properties().stacksTo(1)); }
}
