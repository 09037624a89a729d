// Stand-in for the gun mod's GunSmithTableMenu: what the table makes, a slot for each gun, ammo and attachment of the index in
// that order, nine a row from (8, 18), 18 pixels apart.
package com.tacz.guns.inventory;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class GunSmithTableMenu extends AbstractContainerMenu {
    public GunSmithTableMenu() {
        List<ItemStack> items = new ArrayList<>();
        TimelessAPI.getAllCommonGunIndex().forEach(e -> items.add(GunItemBuilder.create().setId(e.getKey()).build()));
        TimelessAPI.getAllCommonAmmoIndex().forEach(e -> items.add(AmmoItemBuilder.create().setId(e.getKey()).build()));
        TimelessAPI.getAllCommonAttachmentIndex().forEach(e -> items.add(AttachmentItemBuilder.create().setId(e.getKey()).build()));
        SimpleContainer container = new SimpleContainer(items.size());
        for (int i = 0; i < items.size(); i++) {
            container.m_6836_(i, items.get(i));
            addSlot(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
    }
}
