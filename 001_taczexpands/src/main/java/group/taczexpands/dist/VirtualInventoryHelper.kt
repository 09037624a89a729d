/*
 * Chooses whether a player's real inventory or a virtual one from LiberateAttachment is used.
 */
package group.taczexpands.dist

import com.mafuyu404.taczaddon.common.LiberateAttachment
import com.mafuyu404.taczaddon.init.GunSmithingManager
import net.minecraft.world.entity.player.Inventory

internal object VirtualInventoryHelper {
    /**
     * The virtual inventory wins when the player is liberated or when GunSmithingManager returns a
     * non-empty result for m_36056_(). Only an empty result keeps the real inventory.
     */
    fun resolveInventory(playerInventory: Inventory): Inventory {
        if (LiberateAttachment.isLiberated(playerInventory.f_35978_)) {
            return LiberateAttachment.useVirtualInventory(playerInventory)
        }
        val result = GunSmithingManager.getResult(playerInventory.m_36056_())
        if (result.isEmpty()) {
            return playerInventory
        }
        return LiberateAttachment.useVirtualInventory(playerInventory)
    }

    /**
     * Always switches, skipping both checks.
     */
    fun toVirtualInventory(playerInventory: Inventory): Inventory {
        return LiberateAttachment.useVirtualInventory(playerInventory)
    }
}
