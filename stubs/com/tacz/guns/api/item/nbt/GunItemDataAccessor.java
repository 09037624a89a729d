// Stand-in for the gun mod's GunItemDataAccessor: a gun stack's id, magazine count, chambered round, fire mode and installed attachments in its NBT.
package com.tacz.guns.api.item.nbt;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.gun.FireMode;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public interface GunItemDataAccessor {
    String GUN_ID_TAG = "GunId";
    String GUN_FIRE_MODE_TAG = "GunFireMode";
    String GUN_HAS_BULLET_IN_BARREL = "HasBulletInBarrel";
    String GUN_CURRENT_AMMO_COUNT_TAG = "GunCurrentAmmoCount";
    // Each installed attachment is kept as a saved stack {id, Count, tag} under "Attachment" + its type's name
    String GUN_ATTACHMENT_BASE = "Attachment";

    default ResourceLocation getGunId(ItemStack gun) {
        CompoundTag tag = gun.m_41784_();
        ResourceLocation id = tag.m_128425_(GUN_ID_TAG, 8) ? ResourceLocation.m_135820_(tag.m_128461_(GUN_ID_TAG)) : null;
        return id == null ? DefaultAssets.EMPTY_GUN_ID : id;
    }

    default void setGunId(ItemStack gun, ResourceLocation id) { gun.m_41784_().m_128359_(GUN_ID_TAG, id.toString()); }

    default int getCurrentAmmoCount(ItemStack gun) { return gun.m_41784_().m_128451_(GUN_CURRENT_AMMO_COUNT_TAG); }

    default void setCurrentAmmoCount(ItemStack gun, int count) { gun.m_41784_().m_128405_(GUN_CURRENT_AMMO_COUNT_TAG, Math.max(count, 0)); }

    default boolean hasBulletInBarrel(ItemStack gun) { return gun.m_41784_().m_128471_(GUN_HAS_BULLET_IN_BARREL); }

    default void setBulletInBarrel(ItemStack gun, boolean bulletInBarrel) { gun.m_41784_().m_128379_(GUN_HAS_BULLET_IN_BARREL, bulletInBarrel); }

    default FireMode getFireMode(ItemStack gun) {
        String name = gun.m_41784_().m_128461_(GUN_FIRE_MODE_TAG);
        for (FireMode mode : FireMode.values()) if (mode.name().equals(name)) return mode;
        return FireMode.UNKNOWN;
    }

    default void setFireMode(ItemStack gun, FireMode mode) { gun.m_41784_().m_128359_(GUN_FIRE_MODE_TAG, mode.name()); }

    default CompoundTag getAttachmentTag(ItemStack gun, AttachmentType type) {
        CompoundTag tag = gun.m_41784_();
        String key = GUN_ATTACHMENT_BASE + type.name();
        if (!tag.m_128425_(key, 10) || !tag.m_128469_(key).m_128425_("tag", 10)) return null;
        return tag.m_128469_(key).m_128469_("tag");
    }

    default ResourceLocation getAttachmentId(ItemStack gun, AttachmentType type) {
        CompoundTag tag = getAttachmentTag(gun, type);
        return tag == null ? DefaultAssets.EMPTY_ATTACHMENT_ID : AttachmentItemDataAccessor.getAttachmentIdFromTag(tag);
    }

    default ResourceLocation getBuiltInAttachmentId(ItemStack gun, AttachmentType type) {
        return TimelessAPI.getCommonGunIndex(getGunId(gun)).map(index -> index.getGunData().getBuiltInAttachments().get(type)).orElse(DefaultAssets.EMPTY_ATTACHMENT_ID);
    }

    default ItemStack getAttachment(ItemStack gun, AttachmentType type) {
        CompoundTag tag = getAttachmentTag(gun, type);
        if (tag == null) return ItemStack.f_41583_;
        ResourceLocation itemId = ResourceLocation.m_135820_(gun.m_41784_().m_128469_(GUN_ATTACHMENT_BASE + type.name()).m_128461_("id"));
        Item item = itemId == null ? null : ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(item, 1);
        stack.setTag(tag.copy());
        return stack;
    }

    default void installAttachment(ItemStack gun, ItemStack attachment) {
        IAttachment iAttachment = IAttachment.getIAttachmentOrNull(attachment);
        if (iAttachment == null) return;
        CompoundTag saved = new CompoundTag();
        saved.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(attachment.m_41720_())));
        saved.m_128405_("Count", 1);
        saved.m_128365_("tag", attachment.m_41784_().copy());
        gun.m_41784_().m_128365_(GUN_ATTACHMENT_BASE + iAttachment.getType(attachment).name(), saved);
    }

    default void unloadAttachment(ItemStack gun, AttachmentType type) { gun.m_41784_().m_128473_(GUN_ATTACHMENT_BASE + type.name()); }
}
