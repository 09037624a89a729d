/*
 * Looks up the mod's extra data for an attachment from three starting points: the attachment data
 * itself, an attachment id through the common attachment index, or a gun stack and slot type. Each
 * lookup narrows to the next one and returns null as soon as a step finds nothing.
 */
package group.taczexpands.common.accessor;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.resource.pojo.data.attachment.AttachmentData;
import group.taczexpands.dist.AttachmentExtraData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IAccessorAttachmentData {
    AttachmentExtraData taczexpands$getExtraHolder();

    static AttachmentExtraData getExtraHolder(AttachmentData data) {
        // The cast requires each non-null AttachmentData passed here to implement this interface.
        return data == null ? null : ((IAccessorAttachmentData) data).taczexpands$getExtraHolder();
    }

    static AttachmentExtraData getExtraHolder(ResourceLocation attachmentId) {
        // An id with no entry in the common attachment index yields null rather than throwing.
        return attachmentId == null ? null : TimelessAPI.getCommonAttachmentIndex(attachmentId).map(index -> getExtraHolder(index.getData())).orElse(null);
    }

    // The extra data of the attachment installed on the gun in that slot
    static AttachmentExtraData getExtraHolder(ItemStack gun, AttachmentType type) {
        IGun iGun = IGun.getIGunOrNull(gun);
        return iGun == null ? null : getExtraHolder(iGun.getAttachmentId(gun, type));
    }
}
