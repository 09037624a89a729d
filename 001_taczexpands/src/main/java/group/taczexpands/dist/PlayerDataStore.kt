/*
 * Holds one tag of extra player data and, once registered, hands it to PlayerExtraDataProvider for
 * the client's own player only.
 */
package group.taczexpands.dist

import net.minecraft.client.Minecraft
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.LivingEntity

object PlayerDataStore {
    var data: CompoundTag = CompoundTag()

    fun register() {
        PlayerExtraDataProvider.clientGetPlayerExtraDataDelegate = PlayerDataStore::getDataFor
    }

    /**
     * Every other entity gets null.
     */
    fun getDataFor(entity: LivingEntity): CompoundTag? {
        if (entity == Minecraft.m_91087_().f_91074_) {
            return data
        }
        return null
    }

    /**
     * A fresh tag is assigned rather than the old one being cleared, so callers holding the old
     * reference keep its contents.
     */
    fun reset() {
        data = CompoundTag()
    }

}
