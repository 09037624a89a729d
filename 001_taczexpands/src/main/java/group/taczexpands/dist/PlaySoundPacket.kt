/*
 * Carries a sound request with its action, group, name, source type, distance, volume, pitch, mono
 * flag and source position or entity ID. It serializes these field by field into a
 * FriendlyByteBuf. The encoder and decoder factories wrap encode and decode as the BiConsumer and
 * Function types that channel registration expects.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.world.phys.Vec3

class PlaySoundPacket(
    val action: String,
    val group: String,
    val soundName: String,
    val sourceType: Int,
    val distance: Int,
    val volume: Float,
    val pitch: Float,
    val mono: Boolean,
    val sourcePos: Vec3,
    val sourceEntityID: Int
) {
    companion object {
        @JvmStatic
        fun encoder(): BiConsumer<PlaySoundPacket, FriendlyByteBuf> {
            return BiConsumer(::encode)
        }

        @JvmStatic
        fun decoder(): Function<FriendlyByteBuf, PlaySoundPacket> {
            return Function(::decode)
        }

        @JvmStatic
        fun encode(packet: PlaySoundPacket, buf: FriendlyByteBuf) {
            // The buffer holds no field tags, so this write order must match the read order in
            // decode exactly.
            buf.writeUtf(packet.action)
            buf.writeUtf(packet.group)
            buf.writeUtf(packet.soundName)
            buf.writeInt(packet.sourceType)
            buf.writeInt(packet.distance)
            buf.writeFloat(packet.volume)
            buf.writeFloat(packet.pitch)
            buf.writeBoolean(packet.mono)
            // The position goes out as three doubles, x then y then z, and decode rebuilds the
            // Vec3 in that order.
            buf.writeDouble(packet.sourcePos.x)
            buf.writeDouble(packet.sourcePos.y)
            buf.writeDouble(packet.sourcePos.z)
            buf.writeInt(packet.sourceEntityID)
        }

        @JvmStatic
        fun decode(buf: FriendlyByteBuf): PlaySoundPacket {
            // Kotlin evaluates arguments left to right, so each read lines up with the constructor
            // parameter in the order encode wrote it.
            return PlaySoundPacket(
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readInt(),
                buf.readInt(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readBoolean(),
                Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readInt()
            )
        }
    }
}
