// Stand-in for the gun mod's IClientPlayerGunOperator: the gun actions of the local player.
package com.tacz.guns.api.client.gameplay;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

public interface IClientPlayerGunOperator {
    static IClientPlayerGunOperator fromLocalPlayer(LocalPlayer player) { return (IClientPlayerGunOperator) player; }

    void aim(boolean isAim);
    void reload();
    void draw(ItemStack lastItem);
    void shoot();
    void inspect();
    void melee();
    DataHolder getDataHolder();

    // The time the client counts its shots from
    class DataHolder {
        public long clientBaseTimestamp = System.currentTimeMillis();
    }
}
