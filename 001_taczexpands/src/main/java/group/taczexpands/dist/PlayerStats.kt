/*
 * Gives a player's stat as getTotalExperience returns it.
 */
package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer

object PlayerStats {
    fun getStat(player: ServerPlayer): Int = getTotalExperience(player)
}
