// Stand-in for the gun mod's GunSmithTableBlock: a player's use opens the table's screen over its menu (client and server in one
// process, so at once).
package com.tacz.guns.block;

import com.tacz.guns.client.gui.GunSmithTableScreen;
import com.tacz.guns.inventory.GunSmithTableMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class GunSmithTableBlock extends Block {
    public GunSmithTableBlock() { super(2.5f, 2.5f, true, false); }

    @Override
    public void use(Level level, BlockPos pos, Player player) {
        Minecraft.m_91087_().setScreen(new GunSmithTableScreen(new GunSmithTableMenu(), player.m_150109_(), Component.m_237115_("block.tacz.gun_smith_table")));
    }
}
