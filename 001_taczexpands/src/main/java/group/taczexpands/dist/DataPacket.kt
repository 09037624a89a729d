/*
 * Serializes a packet of an integer type tag plus a byte array payload; writer and reader wrap
 * write and read as Java functional interfaces, and read must consume fields in the order write
 * emits them.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function
import kotlin.jvm.JvmStatic
import net.minecraft.network.FriendlyByteBuf

/**
 * Packet carrying an integer type tag and a byte array payload.
 */
class DataPacket(
    val type: Int,
    val data: ByteArray
) {

    companion object {
        @JvmStatic
        fun writer(): BiConsumer<DataPacket, FriendlyByteBuf> =
            BiConsumer<DataPacket, FriendlyByteBuf> { msg, buf ->
                write(msg, buf)
            }

        @JvmStatic
        fun write(msg: DataPacket, buf: FriendlyByteBuf) {
            // The tag goes first and read calls readInt before the payload call, so reordering
            // either side misaligns every decoded packet.
            buf.writeInt(msg.type)
            buf.m_130087_(msg.data)
        }

        @JvmStatic
        fun reader(): Function<FriendlyByteBuf, DataPacket> =
            Function<FriendlyByteBuf, DataPacket> { buf -> read(buf) }

        @JvmStatic
        fun read(buf: FriendlyByteBuf): DataPacket {
            return DataPacket(
                type = buf.readInt(),
                data = buf.m_130052_()
            )
        }
    }
}
