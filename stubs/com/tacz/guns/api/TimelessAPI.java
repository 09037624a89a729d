// Stand-in for the gun mod's TimelessAPI: looks up the loaded guns, ammo and attachments, and a gun stack's client display.
package com.tacz.guns.api;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.resource.ClientAssetsManager;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class TimelessAPI {
    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) { return Optional.ofNullable(CommonAssetsManager.GUNS.get(gunId)); }

    public static Optional<CommonAmmoIndex> getCommonAmmoIndex(ResourceLocation ammoId) { return Optional.ofNullable(CommonAssetsManager.AMMO.get(ammoId)); }

    public static Optional<CommonAttachmentIndex> getCommonAttachmentIndex(ResourceLocation attachmentId) { return Optional.ofNullable(CommonAssetsManager.ATTACHMENTS.get(attachmentId)); }

    public static Set<Map.Entry<ResourceLocation, CommonGunIndex>> getAllCommonGunIndex() { return CommonAssetsManager.GUNS.entrySet(); }

    public static Set<Map.Entry<ResourceLocation, CommonAmmoIndex>> getAllCommonAmmoIndex() { return CommonAssetsManager.AMMO.entrySet(); }

    public static Set<Map.Entry<ResourceLocation, CommonAttachmentIndex>> getAllCommonAttachmentIndex() { return CommonAssetsManager.ATTACHMENTS.entrySet(); }

    public static Optional<GunDisplayInstance> getGunDisplay(ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        return gun == null ? Optional.empty() : Optional.ofNullable(ClientAssetsManager.INSTANCE.getGunDisplay(gun.getGunId(stack)));
    }
}
