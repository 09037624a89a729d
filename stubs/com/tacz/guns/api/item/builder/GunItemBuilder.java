// Stand-in for the gun mod's GunItemBuilder: builds a gun stack of a gun id with a loaded magazine, its first fire mode and attachments.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.init.ModItems;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GunItemBuilder {
    private ResourceLocation id;
    private int ammoCount;
    private final Map<AttachmentType, ResourceLocation> attachments = new LinkedHashMap<>();

    public static GunItemBuilder create() { return new GunItemBuilder(); }

    public GunItemBuilder setId(ResourceLocation id) { this.id = id; return this; }

    public GunItemBuilder setAmmoCount(int ammoCount) { this.ammoCount = ammoCount; return this; }

    public GunItemBuilder putAttachment(AttachmentType type, ResourceLocation attachmentId) { attachments.put(type, attachmentId); return this; }

    public ItemStack build() {
        ModernKineticGunItem item = ModItems.MODERN_KINETIC_GUN.get();
        ItemStack gun = new ItemStack(item, 1);
        item.setGunId(gun, id);
        item.setCurrentAmmoCount(gun, ammoCount);
        TimelessAPI.getCommonGunIndex(id).ifPresent(index -> {
            item.setFireMode(gun, index.getGunData().getFireModeSet().isEmpty() ? FireMode.UNKNOWN : index.getGunData().getFireModeSet().get(0));
            item.setBulletInBarrel(gun, ammoCount > 0 && index.getGunData().getBolt() != Bolt.OPEN_BOLT);
        });
        attachments.values().forEach(attachmentId -> item.installAttachment(gun, AttachmentItemBuilder.create().setId(attachmentId).build()));
        return gun;
    }
}
