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
    fun detachAttachment(type: AttachmentType, gunItem: ItemStack, player: ServerPlayer, inventory: Inventory): Boolean {
        val iGun = IGun.getIGunOrNull(gunItem) ?: return false
        val oldItem = iGun.getAttachment(gunItem, type)
        if (oldItem.m_41619_()) return false
        val oldId = IAttachment.getIAttachmentOrNull(oldItem)?.getAttachmentId(oldItem)?.toString()

        if (!ItemTagHelper.isGenerated(oldItem)) {
            if (!inventory.m_36054_(oldItem)) {
                player.m_36176_(oldItem, true)
            }
        }

        var needRefreshDraw = false
        var needRefreshUnderBarrel = false

        if (type == AttachmentType.GRIP && GunNbtHelper.getUnderBarrelInfo(gunItem) != null) {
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

        val gunData = TimelessAPI.getCommonGunIndex(iGun.getGunId(gunItem)).getOrNull()?.gunData
        val deHolderId = gunData?.let { IAccessorGunData.getCurrentAmmoId(it, gunItem) }

        val deAmmoId = gunData?.let { IAccessorGunData.getCurrentBaseAmmo(it, gunItem) }
        val matchWithDe = deAmmoId != null && deHolderId != null && deAmmoId.getAmmoId() == deHolderId

        iGun.unloadAttachment(gunItem, type)
        AttachmentPropertyManager.postChangeEvent(player, gunItem)

        if (type == AttachmentType.EXTENDED_MAG) {
            iGun.dropAllAmmo(player, gunItem)
        }

        // 原弹药不再有效, 或基础弹药要求清空时, 退出全部弹药
        if ((deHolderId != null && !IAccessorGunData.isValidAmmoId(gunData, gunItem, deHolderId)) || (matchWithDe && deAmmoId!!.shouldDropAmmo())) {
            iGun.dropAllAmmo(player, gunItem)
            if (iGun.hasBulletInBarrel(gunItem)) {
                iGun.setBulletInBarrel(gunItem, false)
                if (gunData!!.bolt != Bolt.OPEN_BOLT && !player.m_7500_()) {
                    val codyBullet = AmmoItemBuilder.create().setId(deHolderId).setCount(1).build()
                    ItemHandlerHelper.giveItemToPlayer(player, codyBullet)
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

        ChainRegistry.fireEvent(
            SwitchEventType.ON_CHANGE_ATTACHMENT, AttachmentChangeContext(player, oldId, null), -1
        )

        return true
    }

    fun installAttachment(type: AttachmentType, attachmentItem: ItemStack, limit: Int?, gunItem: ItemStack, player: ServerPlayer, force: Boolean = false, inventory: Inventory): Boolean {
        val iGun = IGun.getIGunOrNull(gunItem) ?: return false
        if (!force && !iGun.allowAttachment(gunItem, attachmentItem)) return false

        var needRefreshDraw = false
        var needRefreshUnderBarrel = false

        val oldItem = iGun.getAttachment(gunItem, type)
        val oldId = IAttachment.getIAttachmentOrNull(oldItem)?.getAttachmentId(oldItem)?.toString()

        if (type == AttachmentType.GRIP) {
            val oldAttachId = IAttachment.getIAttachmentOrNull(oldItem)?.getAttachmentId(oldItem)
            val oldModernExt = if (oldAttachId != null) IAccessorAttachmentData.getExtraHolder(oldAttachId) else null
            if (oldModernExt?.underBarrel != null) {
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

            val newAttachId = IAttachment.getIAttachmentOrNull(attachmentItem)?.getAttachmentId(attachmentItem)
            val newModernExt = if (newAttachId != null) IAccessorAttachmentData.getExtraHolder(newAttachId) else null
            if (newModernExt?.underBarrel != null) {
                needRefreshDraw = true
            }
        }

        val gunData = TimelessAPI.getCommonGunIndex(iGun.getGunId(gunItem)).getOrNull()?.gunData
        val deHolderId = gunData?.let { IAccessorGunData.getCurrentAmmoId(it, gunItem) }

        val deAmmoId = gunData?.let { IAccessorGunData.getCurrentBaseAmmo(it, gunItem) }
        val matchWithDe = deAmmoId != null && deHolderId != null && deAmmoId.getAmmoId() == deHolderId

        iGun.installAttachment(gunItem, attachmentItem)
        AttachmentPropertyManager.postChangeEvent(player, gunItem)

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

        val dataHolderId = gunData?.let { IAccessorGunData.getCurrentAmmoId(it, gunItem) }

        val deAmmoId1 = gunData?.let { IAccessorGunData.getCurrentBaseAmmo(it, gunItem) }
        val matchWithDe1 = deAmmoId1 != null && dataHolderId != null && deAmmoId1.getAmmoId() == dataHolderId

        // 原弹药不再有效, 或装配前后基础弹药要求清空时, 退出全部弹药
        if ((deHolderId != null && !IAccessorGunData.isValidAmmoId(gunData, gunItem, deHolderId)) || (matchWithDe && deAmmoId!!.shouldDropAmmo()) || (matchWithDe1 && deAmmoId1!!.shouldDropAmmo())) {
            iGun.dropAllAmmo(player, gunItem)
            if (iGun.hasBulletInBarrel(gunItem)) {
                iGun.setBulletInBarrel(gunItem, false)
                if (gunData!!.bolt != Bolt.OPEN_BOLT && !player.m_7500_()) {
                    val codyBullet = AmmoItemBuilder.create().setId(deHolderId).setCount(1).build()
                    ItemHandlerHelper.giveItemToPlayer(player, codyBullet)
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

        val newId = IAttachment.getIAttachmentOrNull(attachmentItem)?.getAttachmentId(attachmentItem)?.toString()
        ChainRegistry.fireEvent(
            SwitchEventType.ON_CHANGE_ATTACHMENT, AttachmentChangeContext(player, oldId, newId), -1
        )

        return true
    }

}
