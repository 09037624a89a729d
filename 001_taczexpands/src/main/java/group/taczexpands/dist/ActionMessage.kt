package group.taczexpands.dist

import net.minecraft.network.FriendlyByteBuf

// Client to server: a key action of the player, with the camera's x/y for CAMERA
class ActionMessage(val action: Action, val x: Double = 0.0, val y: Double = 0.0) {
    enum class Action {
        ACTION_1, ACTION_2, ACTION_3, ACTION_4, SWITCH_UNDERBARREL, LASER, FLASHLIGHT,
        SHOOT_DOWN, SHOOT_RELEASE, CAMERA, UNBIND_CAMERA, INSPECT, RELEASE_HOOK
    }

    fun encode(buf: FriendlyByteBuf) {
        buf.m_130130_(action.ordinal)
        buf.writeDouble(x)
        buf.writeDouble(y)
    }

    companion object {
        @JvmStatic
        fun decode(buf: FriendlyByteBuf) = ActionMessage(Action.entries[buf.m_130242_()], buf.readDouble(), buf.readDouble())
    }
}
