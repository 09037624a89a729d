package group.taczexpands.dist

import com.tacz.guns.api.client.animation.ObjectAnimation
import net.minecraft.network.FriendlyByteBuf

// Server to client: play or stop an animation on an extra track of the held gun, or redirect one animation name to another
class AnimationPacket(
    val action: Action,
    val trackIndex: Int,
    val animationName: String,
    val redirectTarget: String = "",
    val blending: Boolean = false,
    val playType: ObjectAnimation.PlayType = ObjectAnimation.PlayType.PLAY_ONCE_HOLD,
    val transitionTime: Float = 0f
) {
    enum class Action { PLAY, STOP, ADD_REDIRECT, REMOVE_REDIRECT }

    fun encode(buf: FriendlyByteBuf) {
        buf.m_130130_(action.ordinal)
        buf.writeInt(trackIndex)
        buf.m_130070_(animationName)
        buf.m_130070_(redirectTarget)
        buf.writeBoolean(blending)
        buf.m_130130_(playType.ordinal)
        buf.writeFloat(transitionTime)
    }

    companion object {
        @JvmStatic
        fun decode(buf: FriendlyByteBuf) = AnimationPacket(
            Action.entries[buf.m_130242_()], buf.readInt(), buf.m_130277_(), buf.m_130277_(), buf.readBoolean(),
            ObjectAnimation.PlayType.entries[buf.m_130242_()], buf.readFloat()
        )
    }
}
