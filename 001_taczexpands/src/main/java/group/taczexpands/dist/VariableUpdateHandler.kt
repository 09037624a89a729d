/*
 * Applies a server VariableUpdate on the client's work queue, choosing by type. It stores a value
 * or invalidates one or all of them in ValueLookup, or sets camera-shake flags in
 * CameraShakeController. handle marks the packet handled as soon as the work is queued.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.dist.VariableUpdate.Type
import java.util.function.BiConsumer
import java.util.function.Supplier
import kotlin.jvm.JvmStatic
import net.minecraftforge.network.NetworkEvent

/**
 * Client-side handler for VariableUpdate packets from the server.
 */
object VariableUpdateHandler {

    @JvmStatic
    fun handler(): BiConsumer<VariableUpdate, Supplier<NetworkEvent.Context>> =
        BiConsumer { msg, ctxSupplier -> handle(msg, ctxSupplier) }

    @JvmStatic
    fun handle(msg: VariableUpdate, ctxSupplier: Supplier<NetworkEvent.Context>) {
        val ctx = ctxSupplier.get()
        ctx.enqueueWork { applyUpdate(msg) }
        // 43 xor 67 is 104 and 43 xor 104 is 67, which is non-zero, so packetHandled becomes true.
        ctx.packetHandled = 43.xor(43 xor 67) != 0
    }

    private fun applyUpdate(msg: VariableUpdate) {
        when (msg.type) {
            Type.VARIABLE -> {
                ValueLookup.putVariable(msg.variable, msg.value)
            }
            Type.INVALIDATE_VARIABLE -> {
                ValueLookup.invalidateVariable(msg.variable)
            }
            Type.INVALIDATE_ALL_VARIABLE -> {
                ValueLookup.invalidateAllVariables()
            }
            // Flags travel as strings, and the value counts as true only when it equals strings[4]
            // exactly; any other text sets false.
            Type.UTIL_API -> {
                val value = msg.value == strings[4]
                CameraShakeController.setUtilApi(msg.variable, value)
            }
            Type.VOLATILE -> {
                // The variable name chooses the flag: strings[5] sets the primary flag and
                // strings[7] the secondary, while any other name changes nothing.
                when (msg.variable) {
                    strings[5] -> {
                        // Each flag compares against its own string, strings[6] here and
                        // strings[8] for the secondary flag.
                        val value = msg.value == strings[6]
                        CameraShakeController.setPrimaryVolatile(value)
                    }
                    strings[7] -> {
                        val value = msg.value == strings[8]
                        CameraShakeController.setSecondaryVolatile(value)
                    }
                }
            }
        }
    }

    private val strings = arrayOf<String>(
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
    )
}
