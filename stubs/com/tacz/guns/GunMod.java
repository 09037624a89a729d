// Stand-in for the gun mod's main class: what the loader starts (items, blocks, creative tabs, sounds, network) and the per-tick update of each player's gun state.
package com.tacz.guns;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.init.ModBlocks;
import com.tacz.guns.init.ModCreativeTabs;
import com.tacz.guns.init.ModItems;
import com.tacz.guns.init.ModSounds;
import com.tacz.guns.network.NetworkHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class GunMod {
    public static void init() {
        ModItems.MODERN_KINETIC_GUN.get();
        ModBlocks.GUN_SMITH_TABLE.get();
        ModCreativeTabs.AMMO_TAB.get();
        ModSounds.GUN.get();
        EntityKineticBullet.TYPE.m_20680_();
        NetworkHandler.init();
        MinecraftForge.EVENT_BUS.register(GunMod.class);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) IGunOperator.fromLivingEntity(event.player).tick();
    }
}
