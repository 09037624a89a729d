/*
 * Reports whether the player's gun data, fetched through PlayerGunDataAccess.getGunData, is
 * flagged, as a Boolean variable named by strings[0].
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity

class PlayerFlagVariable : Variables.Variable(strings[0]) {
    public override fun evaluate(context: ActionContext, entity: Entity?): Boolean {
        // Only ServerPlayer entities pass this cast, and anything else, including null, makes the
        // !! below throw NullPointerException.
        val player = entity as? ServerPlayer
        return PlayerGunDataAccess.getGunData(player!!).isFlagged()
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
