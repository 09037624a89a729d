// Stand-in for the gun mod's gun smith table screen: a container screen, and its centred text helper.
package com.tacz.guns.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class GunSmithTableScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public GunSmithTableScreen(AbstractContainerMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    public static void drawModCenteredString(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        graphics.m_280056_(font, string, x - font.m_92895_(string) / 2, y, color, false);
    }
}
