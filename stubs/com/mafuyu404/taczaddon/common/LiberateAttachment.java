// Stand-in for the gun addon's LiberateAttachment: players freed to refit with any attachment, and the virtual inventory that offers them.
package com.mafuyu404.taczaddon.common;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LiberateAttachment {
    private static final Set<UUID> LIBERATED = new HashSet<>();

    public static void setLiberated(Player player, boolean liberated) {
        if (liberated) LIBERATED.add(player.m_20148_()); else LIBERATED.remove(player.m_20148_());
    }

    public static boolean isLiberated(Player player) { return LIBERATED.contains(player.m_20148_()); }

    // The player's own stacks, with one of each known attachment in the empty slots
    public static Inventory useVirtualInventory(Inventory inventory) {
        Inventory virtual = new Inventory(inventory.f_35978_);
        for (int i = 0; i < inventory.items.size(); i++) virtual.items.set(i, inventory.items.get(i));
        int slot = 0;
        for (var entry : TimelessAPI.getAllCommonAttachmentIndex()) {
            while (slot < virtual.items.size() && !virtual.items.get(slot).m_41619_()) slot++;
            if (slot == virtual.items.size()) break;
            virtual.items.set(slot, AttachmentItemBuilder.create().setId(entry.getKey()).build());
        }
        return virtual;
    }
}
