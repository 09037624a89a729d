// Stand-in for the gun mod's IAttachment: an item that is an attachment; its type comes from the loaded attachment data.
package com.tacz.guns.api.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.nbt.AttachmentItemDataAccessor;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import net.minecraft.world.item.ItemStack;

public interface IAttachment extends AttachmentItemDataAccessor {
    static IAttachment getIAttachmentOrNull(ItemStack stack) { return stack != null && stack.m_41720_() instanceof IAttachment attachment ? attachment : null; }

    default AttachmentType getType(ItemStack attachment) {
        return TimelessAPI.getCommonAttachmentIndex(getAttachmentId(attachment)).map(CommonAttachmentIndex::getType).orElse(AttachmentType.NONE);
    }
}
