package group.taczexpands.dist

import java.util.EnumMap
import java.util.WeakHashMap
import net.minecraft.server.level.ServerPlayer
import net.minecraftforge.server.ServerLifecycleHooks

// Tells a player's client whether the server lets a key action through, and remembers until which tick it is blocked
object MessageSender {
    private val blockedUntil = WeakHashMap<ServerPlayer, EnumMap<ActionPacket.Action, Int>>()

    private fun now() = ServerLifecycleHooks.getCurrentServer().m_129921_()

    // Whether the action is blocked for the player now
    fun isActionActive(player: ServerPlayer, action: ActionPacket.Action) = (blockedUntil[player]?.get(action) ?: 0) > now()

    fun sendSuccess(player: ServerPlayer, action: ActionPacket.Action) {
        blockedUntil[player]?.remove(action)
        NetworkSender.sendToPlayer(ActionPacket(action, 0, true), player)
    }

    fun sendFailure(player: ServerPlayer, action: ActionPacket.Action, ticks: Int) {
        blockedUntil.getOrPut(player) { EnumMap(ActionPacket.Action::class.java) }[action] = now() + ticks
        NetworkSender.sendToPlayer(ActionPacket(action, ticks, false), player)
    }
}
