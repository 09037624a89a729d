/*
 * Resolves a gun's extra data and, from it and the gun stack, which ammo the gun is using and
 * which ammo types it accepts. The chosen ammo comes from the stack through GunNbtHelper and falls
 * back to a base entry built from GunData. The accepted list merges the gun's own extra ammo with
 * that of each installed attachment, and the current bullet data is looked up in that merged list.
 */
package group.taczexpands.common.accessor;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import group.taczexpands.dist.AttachmentExtraData;
import group.taczexpands.dist.ExtraAmmoEntry;
import group.taczexpands.dist.GunExtraData;
import group.taczexpands.dist.GunNbtHelper;
import group.taczexpands.dist.SwitchAmmoCondition;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IAccessorGunData {
    GunExtraData taczexpands$getExtraHolder();

    static GunExtraData getExtraHolder(GunData data) {
        // Like every cast here, this needs the GunData to implement this interface; the helpers
        // below all go through it.
        return ((IAccessorGunData) data).taczexpands$getExtraHolder();
    }

    static GunExtraData getExtraHolder(ItemStack stack) {
        IGun iGun = IGun.getIGunOrNull(stack);
        // Returns null when the stack holds no gun or its gun id has no common gun index entry.
        return iGun == null ? null : TimelessAPI.getCommonGunIndex(iGun.getGunId(stack)).map(index -> getExtraHolder(index.getGunData())).orElse(null);
    }

    // The ammo the gun is set to: the stack's chosen ammo, else the base ammo
    static ResourceLocation getCurrentAmmoId(GunData data, ItemStack stack) {
        ResourceLocation chosen = GunNbtHelper.INSTANCE.getAmmoTypeId(stack);
        return chosen != null ? chosen : getCurrentBaseAmmo(data, stack).getAmmoId();
    }

    static ExtraAmmoEntry getCurrentBaseAmmo(GunData data, ItemStack stack) {
        // Built fresh on each call from the gun's own ammo id and bullet data plus the extra
        // data's drop-ammo value.
        return new ExtraAmmoEntry(data.getAmmoId(), data.getBulletData(), getExtraHolder(data).getDropAmmo());
    }

    // The gun's extra ammo types, then those its installed attachments add
    static List<ExtraAmmoEntry> getExtraAmmoList(GunData data, ItemStack stack) {
        List<ExtraAmmoEntry> list = new ArrayList<>(getExtraHolder(data).getExtraAmmo());
        // Walks every attachment type; a slot with no installed attachment adds nothing, and
        // duplicates between gun and attachments are kept.
        for (AttachmentType type : AttachmentType.values()) {
            AttachmentExtraData holder = IAccessorAttachmentData.getExtraHolder(stack, type);
            if (holder != null) list.addAll(holder.getExtraAmmo());
        }
        return list;
    }

    static boolean isValidAmmoId(GunData data, ItemStack stack, ResourceLocation ammoId) {
        // Example: with base ammo A and extra entries [B, C], ids A, B and C are valid and any
        // other is not; ammoId must be non-null since equals is called on it.
        return ammoId.equals(getCurrentBaseAmmo(data, stack).getAmmoId()) || getExtraAmmoList(data, stack).stream().anyMatch(entry -> ammoId.equals(entry.getAmmoId()));
    }

    static SwitchAmmoCondition getSwitchAmmoCondition(GunData data, ItemStack stack) {
        return getExtraHolder(data).getSwitchAmmoCondition();
    }

    // The bullets of the current ammo: its own where its entry has them, else the gun's
    static BulletData getCurrentBulletData(GunData data, ItemStack stack) {
        ResourceLocation ammoId = getCurrentAmmoId(data, stack);
        for (ExtraAmmoEntry entry : getExtraAmmoList(data, stack)) {
            // The first matching entry wins, and an entry without bullet data is skipped; so the
            // base ammo, unless it also appears in the list with bullet data, falls back to the
            // gun's own bullet data.
            if (entry.getBulletData() != null && entry.getAmmoId() != null && entry.getAmmoId().equals(ammoId)) return entry.getBulletData();
        }
        return data.getBulletData();
    }
}
