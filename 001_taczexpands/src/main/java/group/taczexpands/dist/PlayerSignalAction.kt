/*
 * Pairs a signal string with the server player that ActionContext holds.
 */
package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer

open class PlayerSignalAction(
    player: ServerPlayer,
    private val _signal: String
): ActionContext(player){
    
    val signal: String
        get() = _signal
    
}
