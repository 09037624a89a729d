/*
 * Routes extra-data lookups for a living entity to one of two assignable delegates, chosen by a
 * flag on the entity's level.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.LivingEntity

object PlayerExtraDataProvider {
    
    var serverGetPlayerExtraDataDelegate: ((LivingEntity) -> CompoundTag?)? = null
    var clientGetPlayerExtraDataDelegate: ((LivingEntity) -> CompoundTag?)? = null
    
    fun getPlayerExtraData(player: LivingEntity): CompoundTag? {
        if (!player.m_9236_().f_46443_) {
            // An unset delegate yields null rather than an error.
            return serverGetPlayerExtraDataDelegate?.invoke(player)
        } else {
            return clientGetPlayerExtraDataDelegate?.invoke(player)
        }
    }
}
