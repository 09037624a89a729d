// Stand-in for the gun mod's AttachmentDataUtils: a gun's magazine size with its extended magazine.
package com.tacz.guns.util;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import net.minecraft.world.item.ItemStack;

public class AttachmentDataUtils {
    public static int getAmmoCountWithAttachment(ItemStack gunItem, GunData gunData) {
        IGun gun = IGun.getIGunOrNull(gunItem);
        int[] extended = gunData.getExtendedMagAmmoAmount();
        if (gun == null || extended == null) return gunData.getAmmoAmount();
        int level = TimelessAPI.getCommonAttachmentIndex(gun.getAttachmentId(gunItem, AttachmentType.EXTENDED_MAG))
                .map(index -> index.getData().getExtendedMagLevel()).orElse(0);
        // Levels past the array use its last entry: level 3 with {40, 50} gives 50.
        return level <= 0 ? gunData.getAmmoAmount() : extended[Math.min(level, extended.length) - 1];
    }
}
