/*
 * Carries one variable update from server to client as three fields: the type, the variable's name
 * and its value.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function
import net.minecraft.network.FriendlyByteBuf

// Server to client: a variable's value, or which cached values to drop, or a client flag
class VariableUpdate(val type: Type, val variable: String, val value: String) {
    enum class Type { VARIABLE, INVALIDATE_VARIABLE, INVALIDATE_ALL_VARIABLE, UTIL_API, VOLATILE }

    companion object {
        @JvmStatic
        fun write(message: VariableUpdate, buf: FriendlyByteBuf) {
            // The type is sent as its ordinal, so reordering Type's constants changes what a sent
            // number means; read maps it back by index.
            buf.writeInt(message.type.ordinal)
            buf.m_130070_(message.variable)
            buf.m_130070_(message.value)
        }

        @JvmStatic
        fun read(buf: FriendlyByteBuf): VariableUpdate = VariableUpdate(Type.entries[buf.readInt()], buf.m_130277_(), buf.m_130277_())

        @JvmStatic
        fun writer(): BiConsumer<VariableUpdate, FriendlyByteBuf> = BiConsumer(::write)

        @JvmStatic
        fun reader(): Function<FriendlyByteBuf, VariableUpdate> = Function(::read)
    }
}
