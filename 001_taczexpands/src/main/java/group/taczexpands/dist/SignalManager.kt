/*
 * Maps signal keys to an expiry value, computed as the server's m_129921_ reading plus a delay.
 * Emitting a signal also fires ON_SIGNAL chain triggers for every online player. Queries compare
 * the stored expiry against the current reading, and removeExpired prunes stale keys. Every call
 * needs a running server.
 */
package group.taczexpands.dist

import net.minecraftforge.server.ServerLifecycleHooks

/**
 * Server-side: manages signal tokens with expiry.
 */
object SignalManager {
    private val SIGNAL_MAP: MutableMap<String, Int> = LinkedHashMap()

    fun emitSignal(key: String, delayTicks: Int) {
        // A negative delay stores nothing but still fires the triggers, so emitSignal("a", -1)
        // leaves "a" not pending.
        if (delayTicks >= 0) {
            val server = ServerLifecycleHooks.getCurrentServer()
            val expireAt = server!!.m_129921_() + delayTicks
            SIGNAL_MAP[key] = expireAt
        }

        try {
            val server = ServerLifecycleHooks.getCurrentServer()!!
            val players = server.m_6846_().m_11314_()
            for (player in players) {
                // Fire the signal trigger once for every inventory slot of the player
                for (slot in 0 until player.m_150109_().m_6643_()) {
                    ChainRegistry.trigger(SwitchEventType.ON_SIGNAL, PlayerSignalAction(player, key), slot)
                }
            }
        } catch (ex: Exception) {
            // A failed trigger is only printed, so the expiry stored above is kept.
            ex.printStackTrace()
        }
    }

    fun isSignalPending(key: String): Boolean {
        val stored = SIGNAL_MAP[key]
        if (stored == null) return false
        val server = ServerLifecycleHooks.getCurrentServer()
        val expireAt: Int = stored
        // A key is still pending when the reading equals its expiry.
        return server!!.m_129921_() <= expireAt
    }

    fun removeExpired() {
        val server = ServerLifecycleHooks.getCurrentServer()!!
        val currentTick = server.m_129921_()
        SIGNAL_MAP.entries.removeIf { isExpired(currentTick, it) }
    }

    private fun isExpired(currentTick: Int, entry: MutableMap.MutableEntry<String, Int>): Boolean {
        val expireTick = entry.value
        return expireTick <= currentTick
    }

    fun getRemainingTime(key: String): Int {
        // Unknown keys give -1; an expiry of 100 read at 103 gives -3.
        val stored = SIGNAL_MAP[key] ?: return -1
        val server = ServerLifecycleHooks.getCurrentServer()
        val expireAt: Int = stored
        return expireAt - server!!.m_129921_()
    }
}
