/*
 * Handles server-side removal and installation of gun attachments. Each call returns the replaced
 * attachment item to the player, and when a grip with an under-barrel part is swapped it unloads
 * that under-barrel's ammo. Each method records the gun's current ammo id and base-ammo state
 * before it changes the attachment. After the change it uses that record to decide whether to
 * unload the magazine and the chambered round. It then refreshes the refit screen and fires the
 * switch and attachment-change events through ChainRegistry.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.item.IAttachment
import com.tacz.guns.api.item.IGun
import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.api.item.builder.AmmoItemBuilder
import com.tacz.guns.network.NetworkHandler
import com.tacz.guns.network.message.ServerMessageRefreshRefitScreen
import com.tacz.guns.resource.modifier.AttachmentPropertyManager
import com.tacz.guns.resource.pojo.data.gun.Bolt

import group.taczexpands.common.accessor.IAccessorAttachmentData
import group.taczexpands.common.accessor.IAccessorGunData

import kotlin.jvm.optionals.getOrNull

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack
import net.minecraftforge.items.ItemHandlerHelper

/**
 * 配件卸下/装配逻辑.
 */
object AttachmentSwapper {
    /**
     * Returns false with no side effects when gunItem has no IGun or the slot's item passes the
     * m_41619_ check; every other path ends in true.
     */
    fun detachAttachment(type: AttachmentType, gunItem: ItemStack, player: ServerPlayer, inventory: Inventory): Boolean {
        val iGun = IGun.getIGunOrNull(gunItem) ?: return false
        val oldItem = iGun.getAttachment(gunItem, type)
        if (oldItem.m_41619_()) return false
        // Read before unloading so the closing ON_CHANGE_ATTACHMENT event can report what was
        // removed; null when the item is not an IAttachment.
        val oldId = IAttachment.getIAttachmentOrNull(oldItem)?.getAttachmentId(oldItem)?.toString()

        // Generated items are never handed back; any other item goes through m_36054_ first, and
        // m_36176_ only if that returns false.
        if (!ItemTagHelper.isGenerated(oldItem)) {
            if (!inventory.m_36054_(oldItem)) {
                player.m_36176_(oldItem, true)
            }
        }

        var needRefreshDraw = false
        var needRefreshUnderBarrel = false

        // Under-barrel cleanup runs only for grips, and only while the gun still stores
        // under-barrel info.
        if (type == AttachmentType.GRIP && GunNbtHelper.getUnderBarrelInfo(gunItem) != null) {
            needRefreshDraw = true
            // Records whether under-barrel mode was active before the flag is forced on, so the
            // matching switch events can be fired at the end.
            needRefreshUnderBarrel = GunNbtHelper.isUsingDataTag(gunItem) == true
            // 切到下挂数据, 以便退出下挂弹药
            GunNbtHelper.setUsingDataTag(gunItem, true)

            // On a closed bolt the chambered round is added back to the current count before
            // dropAllAmmo runs, e.g. 3 loaded plus 1 chambered becomes 4.
            if (iGun.hasBulletInBarrel(gunItem)) {
                TimelessAPI.getCommonGunIndex(iGun.getGunId(gunItem)).ifPresent { data ->
                    if (data.gunData.bolt != Bolt.OPEN_BOLT) {
                        iGun.setCurrentAmmoCount(gunItem, iGun.getCurrentAmmoCount(gunItem) + 1)
                    }
                }
            }

            iGun.dropAllAmmo(player, gunItem)
            // The flag is reset and the data tag removed only after the drop, so the under-barrel
            // ammo is unloaded while the under-barrel data is still selected.
            GunNbtHelper.setUsingDataTag(gunItem, false)
            GunNbtHelper.removeDataTag(gunItem)
        }

        // This record must be taken before unloadAttachment, because the validity check below
        // compares the old ammo id against the changed gun; a missing index leaves gunData and
        // ammoId null and skips that check.
        val gunData = TimelessAPI.getCommonGunIndex(iGun.getGunId(gunItem)).getOrNull()?.gunData
        val ammoId = gunData?.let { IAccessorGunData.getCurrentAmmoId(it, gunItem) }

        val baseAmmo = gunData?.let { IAccessorGunData.getCurrentBaseAmmo(it, gunItem) }
        // True only when the loaded ammo is exactly the base ammo, e.g. base ammo id X with X
        // loaded.
        val usesBaseAmmo = baseAmmo != null && ammoId != null && baseAmmo.getAmmoId() == ammoId

        // postChangeEvent follows the unload so the recomputed properties are in place before
        // extended-mag and ammo checks.
        iGun.unloadAttachment(gunItem, type)
        AttachmentPropertyManager.postChangeEvent(player, gunItem)

        // Removing an extended magazine always unloads the gun, whatever ammo is loaded.
        if (type == AttachmentType.EXTENDED_MAG) {
            iGun.dropAllAmmo(player, gunItem)
        }

        // 原弹药不再有效, 或基础弹药要求清空时, 退出全部弹药
        if ((ammoId != null && !IAccessorGunData.isValidAmmoId(gunData, gunItem, ammoId)) || (usesBaseAmmo && baseAmmo!!.shouldDropAmmo())) {
            iGun.dropAllAmmo(player, gunItem)
            // The chambered round is cleared separately; on a closed bolt, outside m_7500_, one
            // round of the old ammoId is given back.
            if (iGun.hasBulletInBarrel(gunItem)) {
                iGun.setBulletInBarrel(gunItem, false)
                if (gunData!!.bolt != Bolt.OPEN_BOLT && !player.m_7500_()) {
                    val ammoStack = AmmoItemBuilder.create().setId(ammoId).setCount(1).build()
                    ItemHandlerHelper.giveItemToPlayer(player, ammoStack)
                }
            }

            // Clearing the ammo type id lets the gun fall back to whatever ammo it resolves next,
            // and ON_SWITCH_AMMO announces the change.
            GunNbtHelper.setAmmoTypeId(gunItem, null)

            ChainRegistry.fireEvent(
                SwitchEventType.ON_SWITCH_AMMO, ActionContext(player)
            )
        }

        player.f_36095_.m_38946_()
        // Sent after every NBT change so the client's refit screen shows the final state.
        NetworkHandler.sendToClientPlayer(ServerMessageRefreshRefitScreen(), player)

        // Set only by the grip path, so grips that change the under-barrel trigger a draw
        // animation.
        if (needRefreshDraw) {
            NetworkSender.sendToPlayer(AnimationRequest(AnimationRequest.Action.Draw, 0), player)
        }
        // The -1 argument is passed unchanged to both switch events, which are fired only when
        // under-barrel mode was active before removal.
        if (needRefreshUnderBarrel) {
            ChainRegistry.fireUnderBarrelEvent(
                SwitchEventType.ON_SWITCH_TO_UNDER_BARREL, ActionContext(player), -1
            )
            ChainRegistry.fireEvent(
                SwitchEventType.ON_SWITCH_TO_GUN, ActionContext(player), -1
            )
        }

        // For a detach the new id is always null.
        ChainRegistry.fireEvent(
            SwitchEventType.ON_CHANGE_ATTACHMENT, AttachmentChangeContext(player, oldId, null), -1
        )

        return true
    }

    /**
     * force skips allowAttachment. A non-null limit makes the old item go to that inventory index
     * through m_6836_, with no fallback.
     */
    fun installAttachment(type: AttachmentType, attachmentItem: ItemStack, limit: Int?, gunItem: ItemStack, player: ServerPlayer, force: Boolean = false, inventory: Inventory): Boolean {
        val iGun = IGun.getIGunOrNull(gunItem) ?: return false
        if (!force && !iGun.allowAttachment(gunItem, attachmentItem)) return false

        var needRefreshDraw = false
        var needRefreshUnderBarrel = false

        val oldItem = iGun.getAttachment(gunItem, type)
        val oldId = IAttachment.getIAttachmentOrNull(oldItem)?.getAttachmentId(oldItem)?.toString()

        // Unlike detach, the under-barrel check reads the old attachment's extra holder instead of
        // the gun's stored under-barrel info.
        if (type == AttachmentType.GRIP) {
            val oldAttachId = IAttachment.getIAttachmentOrNull(oldItem)?.getAttachmentId(oldItem)
            val oldExtraData = if (oldAttachId != null) IAccessorAttachmentData.getExtraHolder(oldAttachId) else null
            if (oldExtraData?.underBarrel != null) {
                needRefreshDraw = true
                needRefreshUnderBarrel = GunNbtHelper.isUsingDataTag(gunItem) == true
                // 切到下挂数据, 以便退出下挂弹药
                GunNbtHelper.setUsingDataTag(gunItem, true)

                if (iGun.hasBulletInBarrel(gunItem)) {
                    TimelessAPI.getCommonGunIndex(iGun.getGunId(gunItem)).ifPresent { data ->
                        if (data.gunData.bolt != Bolt.OPEN_BOLT) {
                            iGun.setCurrentAmmoCount(gunItem, iGun.getCurrentAmmoCount(gunItem) + 1)
                        }
                    }
                }

                iGun.dropAllAmmo(player, gunItem)
                GunNbtHelper.setUsingDataTag(gunItem, false)
                GunNbtHelper.removeDataTag(gunItem)
            }

            // An incoming grip with an under-barrel part only requests a draw animation; its data
            // tag is not created here.
            val newAttachId = IAttachment.getIAttachmentOrNull(attachmentItem)?.getAttachmentId(attachmentItem)
            val newExtraData = if (newAttachId != null) IAccessorAttachmentData.getExtraHolder(newAttachId) else null
            if (newExtraData?.underBarrel != null) {
                needRefreshDraw = true
            }
        }

        val gunData = TimelessAPI.getCommonGunIndex(iGun.getGunId(gunItem)).getOrNull()?.gunData
        val ammoId = gunData?.let { IAccessorGunData.getCurrentAmmoId(it, gunItem) }

        val baseAmmo = gunData?.let { IAccessorGunData.getCurrentBaseAmmo(it, gunItem) }
        val usesBaseAmmo = baseAmmo != null && ammoId != null && baseAmmo.getAmmoId() == ammoId

        // Installing happens before the old item is returned, after the ammo record above has been
        // taken.
        iGun.installAttachment(gunItem, attachmentItem)
        AttachmentPropertyManager.postChangeEvent(player, gunItem)

        // The old item is handed back after installation; when the slot was empty, isGenerated and
        // m_36054_ decide what happens to that stack.
        if (!ItemTagHelper.isGenerated(oldItem)) {
            if (limit != null) {
                inventory.m_6836_(limit, oldItem)
            } else if (!inventory.m_36054_(oldItem)) {
                player.m_36176_(oldItem, true)
            }
        }

        if (type == AttachmentType.EXTENDED_MAG) {
            iGun.dropAllAmmo(player, gunItem)
        }

        // Read again after installing, so base ammo introduced by the new attachment can also
        // force an unload.
        val newAmmoId = gunData?.let { IAccessorGunData.getCurrentAmmoId(it, gunItem) }

        val newBaseAmmo = gunData?.let { IAccessorGunData.getCurrentBaseAmmo(it, gunItem) }
        val usesNewBaseAmmo = newBaseAmmo != null && newAmmoId != null && newBaseAmmo.getAmmoId() == newAmmoId

        // 原弹药不再有效, 或装配前后基础弹药要求清空时, 退出全部弹药
        if ((ammoId != null && !IAccessorGunData.isValidAmmoId(gunData, gunItem, ammoId)) || (usesBaseAmmo && baseAmmo!!.shouldDropAmmo()) || (usesNewBaseAmmo && newBaseAmmo!!.shouldDropAmmo())) {
            iGun.dropAllAmmo(player, gunItem)
            if (iGun.hasBulletInBarrel(gunItem)) {
                iGun.setBulletInBarrel(gunItem, false)
                if (gunData!!.bolt != Bolt.OPEN_BOLT && !player.m_7500_()) {
                    // The returned round uses the ammo id from before the swap, since the gun's
                    // current ammo may already differ.
                    val ammoStack = AmmoItemBuilder.create().setId(ammoId).setCount(1).build()
                    ItemHandlerHelper.giveItemToPlayer(player, ammoStack)
                }
            }

            GunNbtHelper.setAmmoTypeId(gunItem, null)

            ChainRegistry.fireEvent(
                SwitchEventType.ON_SWITCH_AMMO, ActionContext(player)
            )
        }

        player.f_36095_.m_38946_()
        NetworkHandler.sendToClientPlayer(ServerMessageRefreshRefitScreen(), player)

        if (needRefreshDraw) {
            NetworkSender.sendToPlayer(AnimationRequest(AnimationRequest.Action.Draw, 0), player)
        }
        if (needRefreshUnderBarrel) {
            ChainRegistry.fireUnderBarrelEvent(
                SwitchEventType.ON_SWITCH_TO_UNDER_BARREL, ActionContext(player), -1
            )
            ChainRegistry.fireEvent(
                SwitchEventType.ON_SWITCH_TO_GUN, ActionContext(player), -1
            )
        }

        // The new id comes from the installed item, pairing with oldId in ON_CHANGE_ATTACHMENT.
        val newId = IAttachment.getIAttachmentOrNull(attachmentItem)?.getAttachmentId(attachmentItem)?.toString()
        ChainRegistry.fireEvent(
            SwitchEventType.ON_CHANGE_ATTACHMENT, AttachmentChangeContext(player, oldId, newId), -1
        )

        return true
    }

}
