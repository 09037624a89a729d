// Stand-in for the gun mod's AttachmentItem: the one item for every attachment; the attachment id is in the stack's NBT.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAttachment;
import net.minecraft.world.item.Item;

public class AttachmentItem extends Item implements IAttachment {
    public AttachmentItem() { super(new Item.Properties().stacksTo(1)); }
}
