/*
 * Reports, as a boolean display variable, whether a server player's gun data holds a reload state.
 * It is true exactly when the reloadState fetched through PlayerGunDataAccess._of is non-null.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity

class PlayerStateVariable : GunDisplayVariables.Variable(strings[0]) {
    override fun evaluate(context: ActionContext, entity: Entity?): Boolean {
        // Null, a client-side player or any non-player entity throws an Exception carrying the
        // third decoded string.
        val serverPlayer: ServerPlayer = (entity as? ServerPlayer) ?: throw Exception(strings[2])
        return PlayerGunDataAccess._of(serverPlayer).reloadState() != null
    }

    companion object {
        private val strings = initStrings()

        private fun initStrings(): Array<String> {
            return arrayOf(
/* 0 */ StringDecoder.decode("", longArrayOf()),
/* 1 */ StringDecoder.decode("", longArrayOf()),
/* 2 */ StringDecoder.decode("", longArrayOf()),
            )
        }
    }
}
