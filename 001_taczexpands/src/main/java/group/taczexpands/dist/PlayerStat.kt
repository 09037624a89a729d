/*
 * Looks up PlayerStats.getStat for a server player, where the as? cast turns a null or
 * non-ServerPlayer entity into a thrown Exception instead of a ClassCastException.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.dist.Variables.Variable

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity

class PlayerStat : Variable(StringDecoder.decode("", longArrayOf())) {
    override fun evaluate(context: ActionContext, entity: Entity?): Int? {
        val player = (entity as? ServerPlayer) ?: throw Exception(StringDecoder.decode("", longArrayOf()))
        return PlayerStats.getStat(player)
    }
}
