// Stand-in for the gun mod's AttachmentItemBuilder: builds an attachment stack of an attachment id.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.init.ModItems;
import com.tacz.guns.item.AttachmentItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class AttachmentItemBuilder {
    private ResourceLocation id;

    public static AttachmentItemBuilder create() { return new AttachmentItemBuilder(); }

    public AttachmentItemBuilder setId(ResourceLocation id) { this.id = id; return this; }

    public ItemStack build() {
        AttachmentItem item = ModItems.ATTACHMENT.get();
        ItemStack attachment = new ItemStack(item, 1);
        item.setAttachmentId(attachment, id);
        return attachment;
    }
}
