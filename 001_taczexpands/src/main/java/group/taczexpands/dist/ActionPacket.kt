package group.taczexpands.dist

import net.minecraft.network.FriendlyByteBuf

// Server to client: whether a key action is blocked (state: ticks it stays blocked, 0 when free); unless silent, the
// client also stops what the action is doing
class ActionPacket(val action: Action, val state: Int, val isSilent: Boolean) {
    enum class Action { ShootKey, Aim, MissileFire, Rotate, Zoom, Reload, Inspect, Walk, Jump, Sprint, Inventory, Fire }

    fun encode(buf: FriendlyByteBuf) {
        buf.m_130130_(action.ordinal)
        buf.m_130130_(state)
        buf.writeBoolean(isSilent)
    }

    companion object {
        @JvmStatic
        fun decode(buf: FriendlyByteBuf) = ActionPacket(Action.entries[buf.m_130242_()], buf.m_130242_(), buf.readBoolean())
    }
}
