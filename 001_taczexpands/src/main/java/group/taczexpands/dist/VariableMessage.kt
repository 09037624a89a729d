/*
 * Network message carrying one string, with static write and read helpers plus BiConsumer and
 * Function wrappers that fit a packet registration expecting an encoder and decoder pair.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function

import net.minecraft.network.FriendlyByteBuf

class VariableMessage(val variable: String) {
    companion object {
        @JvmStatic
        fun write(message: VariableMessage, buf: FriendlyByteBuf) {
            buf.m_130070_(message.variable)
        }

        @JvmStatic
        fun read(buf: FriendlyByteBuf): VariableMessage {
            // Must take back exactly what write put on the buffer; the non-null assertion throws
            // if this yields null.
            val variable = buf.m_130277_()!!
            return VariableMessage(variable)
        }

        @JvmStatic
        fun writer(): BiConsumer<VariableMessage, FriendlyByteBuf> {
            return BiConsumer(::write)
        }

        @JvmStatic
        fun reader(): Function<FriendlyByteBuf, VariableMessage> {
            return Function(::read)
        }
    }
}
