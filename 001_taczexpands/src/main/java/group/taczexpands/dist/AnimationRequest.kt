/*
 * Encodes and decodes a server request for the local client. Fields go onto the buffer in a fixed
 * order, and decode must read them back in exactly that order: the action ordinal, intValue,
 * position, direction, an optional input snapshot, then velocity.
 */
package group.taczexpands.dist

import net.minecraft.client.player.Input
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.world.phys.Vec3

// Server to client: a gun action or client state change for the local player (intValue: draw mode, entity id, ticks…)
class AnimationRequest(
    val action: Action,
    val intValue: Int = 0,
    val position: Vec3? = null,
    val direction: Vec3? = null,
    val poseRecord: PlayerInputSnapshot? = null,
    val velocity: Vec3? = null
) {
    /**
     * Sent as its ordinal, so both sides need the same order of entries; reordering or inserting
     * one changes what the other side decodes.
     */
    enum class Action {
        Reload, RefreshCache, Draw, StopShake, SaveDrawStack, Shoot, Inspect, BindCamera, BindTarget, BindLockingTime,
        BindCurrentLockingTime, Frostbite, Rotate, Hook, SetVelocity, ForceShoot, MeleeAttack
    }

    fun encode(buf: FriendlyByteBuf) {
        buf.m_130130_(action.ordinal)
        buf.writeInt(intValue)
        buf.writeVec(position)
        buf.writeVec(direction)
        // A presence flag precedes the snapshot, as writeVec does for each vector, so a null field
        // costs only that one boolean.
        buf.writeBoolean(poseRecord != null)
        poseRecord?.run {
            // Decode rebuilds these by index from FloatArray(8), so the order and the count of
            // eight must match it exactly.
            floatArrayOf(xRot, yRot, yBodyRot, yHeadRot, camYRot, camXRot, input.leftImpulse, input.forwardImpulse).forEach(buf::writeFloat)
            buf.writeBoolean(input.jumping)
            buf.writeBoolean(input.shiftKeyDown)
        }
        buf.writeVec(velocity)
    }

    companion object {
        @JvmStatic
        fun decode(buf: FriendlyByteBuf) = AnimationRequest(
            Action.entries[buf.m_130242_()], buf.readInt(), buf.readVec(), buf.readVec(),
            if (buf.readBoolean()) {
                val f = FloatArray(8) { buf.readFloat() }
                // The two booleans follow the floats on the wire, so they are read here after the
                // array is filled; other Input fields keep their defaults.
                val input = Input().apply { leftImpulse = f[6]; forwardImpulse = f[7]; jumping = buf.readBoolean(); shiftKeyDown = buf.readBoolean() }
                PlayerInputSnapshot(f[0], f[1], f[2], f[3], input, f[4], f[5])
            } else null,
            buf.readVec()
        )

        private fun FriendlyByteBuf.writeVec(v: Vec3?) {
            writeBoolean(v != null)
            // A null vector writes only the false flag; readVec mirrors this by reading three
            // doubles only after a true flag.
            if (v != null) writeDouble(v.f_82479_).writeDouble(v.f_82480_).writeDouble(v.f_82481_)
        }

        private fun FriendlyByteBuf.readVec() = if (readBoolean()) Vec3(readDouble(), readDouble(), readDouble()) else null
    }
}
