package group.taczexpands.dist

import com.tacz.guns.api.item.attachment.AttachmentType
import net.minecraft.server.level.ServerPlayer

// The gun mod's refit messages as the mod takes their handling over on the server: the attachment comes from, and the
// old one goes back to, the gunsmith add-on's inventory (the player's own unless the add-on offers its virtual one)
object RefitHooks {
    @JvmStatic
    fun refit(player: ServerPlayer, attachmentSlot: Int, gunSlot: Int, type: AttachmentType): Boolean {
        val inventory = VirtualInventoryHelper.resolveInventory(player.m_150109_())
        val gun = player.m_150109_().m_8020_(gunSlot)
        return AttachmentSwapper.installAttachment(type, inventory.m_8020_(attachmentSlot), attachmentSlot, gun, player, false, inventory)
    }

    @JvmStatic
    fun unload(player: ServerPlayer, gunSlot: Int, type: AttachmentType): Boolean =
        AttachmentSwapper.detachAttachment(type, player.m_150109_().m_8020_(gunSlot), player, VirtualInventoryHelper.resolveInventory(player.m_150109_()))
}
