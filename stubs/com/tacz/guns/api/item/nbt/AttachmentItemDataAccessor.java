// Stand-in for the gun mod's AttachmentItemDataAccessor: an attachment stack's id and zoom level in its NBT.
package com.tacz.guns.api.item.nbt;

import com.tacz.guns.api.DefaultAssets;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface AttachmentItemDataAccessor {
    String ATTACHMENT_ID_TAG = "AttachmentId";
    String ZOOM_NUMBER_TAG = "ZoomNumber";

    static ResourceLocation getAttachmentIdFromTag(CompoundTag tag) {
        ResourceLocation id = tag.m_128425_(ATTACHMENT_ID_TAG, 8) ? ResourceLocation.m_135820_(tag.m_128461_(ATTACHMENT_ID_TAG)) : null;
        return id == null ? DefaultAssets.EMPTY_ATTACHMENT_ID : id;
    }

    static int getZoomNumberFromTag(CompoundTag tag) { return tag == null ? 0 : tag.m_128451_(ZOOM_NUMBER_TAG); }

    default ResourceLocation getAttachmentId(ItemStack attachment) { return getAttachmentIdFromTag(attachment.m_41784_()); }

    default void setAttachmentId(ItemStack attachment, ResourceLocation id) { attachment.m_41784_().m_128359_(ATTACHMENT_ID_TAG, id.toString()); }

    default int getZoomNumber(ItemStack attachment) { return getZoomNumberFromTag(attachment.m_41783_()); }

    default void setZoomNumber(ItemStack attachment, int zoomNumber) { attachment.m_41784_().m_128405_(ZOOM_NUMBER_TAG, zoomNumber); }
}
