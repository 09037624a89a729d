// Stand-in for the gun mod's IGun: an item that is a gun, with the NBT accessors and what depends on the gun's data.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.nbt.GunItemDataAccessor;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IGun extends GunItemDataAccessor {
    static IGun getIGunOrNull(ItemStack stack) { return stack != null && stack.m_41720_() instanceof IGun gun ? gun : null; }

    boolean allowAttachment(ItemStack gun, ItemStack attachment);

    // Hands the magazine's rounds back to the player (not in creative) and empties it
    void dropAllAmmo(Player player, ItemStack gun);
}
