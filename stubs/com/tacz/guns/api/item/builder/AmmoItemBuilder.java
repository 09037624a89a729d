// Stand-in for the gun mod's AmmoItemBuilder: builds an ammo stack of an ammo id and count.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.init.ModItems;
import com.tacz.guns.item.AmmoItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class AmmoItemBuilder {
    private ResourceLocation id = DefaultAssets.EMPTY_AMMO_ID;
    private int count = 1;

    public static AmmoItemBuilder create() { return new AmmoItemBuilder(); }

    public AmmoItemBuilder setId(ResourceLocation id) { this.id = id; return this; }

    public AmmoItemBuilder setCount(int count) { this.count = Math.max(count, 1); return this; }

    public ItemStack build() {
        AmmoItem item = ModItems.AMMO.get();
        ItemStack ammo = new ItemStack(item, count);
        item.setAmmoId(ammo, id);
        return ammo;
    }
}
