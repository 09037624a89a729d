// Stand-in for the gun mod's AttachmentPropertyManager: recomputes a held gun's attachment properties, lets listeners change them (AttachmentPropertyEvent) and keeps them on the holder's gun operator.
package com.tacz.guns.resource.modifier;

import com.tacz.guns.api.GunProperties;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.common.AttachmentPropertyEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.attachment.AttachmentData;
import it.unimi.dsi.fastutil.Pair;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

public class AttachmentPropertyManager {
    public static void postChangeEvent(LivingEntity shooter, ItemStack gunItem) {
        IGun gun = IGun.getIGunOrNull(gunItem);
        if (gun == null) return;
        CommonGunIndex index = TimelessAPI.getCommonGunIndex(gun.getGunId(gunItem)).orElse(null);
        if (index == null) return;
        AttachmentCacheProperty cache = new AttachmentCacheProperty();
        // Only the silencer entry (sound distance and whether the silenced sound is used) is
        // computed here, unlike the gun mod, which also puts its other attachment-modified gun
        // properties in this cache.
        Pair<Integer, Boolean> silence = Pair.of(index.getGunData().getSoundDistance(), false);
        for (AttachmentType type : AttachmentType.values()) {
            AttachmentData data = TimelessAPI.getCommonAttachmentIndex(gun.getAttachmentId(gunItem, type)).map(i -> i.getData()).orElse(null);
            if (data != null && data.getSilence() != null) silence = Pair.of(data.getSilence().getDistance(), data.getSilence().isUseSilenceSound());
        }
        cache.setCache(GunProperties.SILENCE, silence);
        MinecraftForge.EVENT_BUS.post(new AttachmentPropertyEvent(gunItem, cache));
        IGunOperator.fromLivingEntity(shooter).updateCacheProperty(cache);
    }
}
