/*
 * Answers a client's VariableMessage on the server. It evaluates the named variable with
 * TaczExpressionEvaluator and an ActionContext for the sender, then returns the text as a VARIABLE
 * VariableUpdate. The work is queued with enqueueWork, and the packet is marked handled at once.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.dist.VariableUpdate.Type
import java.util.function.BiConsumer
import java.util.function.Supplier
import kotlin.jvm.JvmStatic
import net.minecraftforge.network.NetworkEvent

/**
 * Server-side variable sync handler.
 * Evaluates the requested variable expression and sends the result back to the client.
 */
object VariableSyncHandler {

    @JvmStatic
    fun handler(): BiConsumer<VariableMessage, Supplier<NetworkEvent.Context>> =
        BiConsumer { msg, ctxSupplier -> handle(msg, ctxSupplier) }

    @JvmStatic
    fun handle(msg: VariableMessage, ctxSupplier: Supplier<NetworkEvent.Context>) {
        val ctx = ctxSupplier.get()
        ctx.enqueueWork {
            // A packet with no sending player is dropped and gets no reply.
            val sender = ctx.sender ?: return@enqueueWork
            // Only names made of letters, digits and underscores are evaluated
            val value = if (msg.variable.all { it.isLetterOrDigit() || it == '_' } == true) {
                try {
                    val expr = TaczExpressionEvaluator.createExpression(
                        "str(${msg.variable})",
                        ActionContext(sender),
                        sender
                    )
                    // Any exception from creating or evaluating the expression replies with
                    // strings[4], and a rejected name replies with strings[5], so the client
                    // always gets a reply.
                    expr.evaluate().stringValue
                } catch (_: Exception) {
                    strings[4]
                }
            } else {
                strings[5]
            }

            NetworkSender.sendToPlayer(
                VariableUpdate(Type.VARIABLE, msg.variable, value),
                sender
            )
        }
        // 1 xor 0 is 1, which is non-zero, so packetHandled is set to true.
        ctx.packetHandled = 1.xor(0) != 0
    }

    private val strings = arrayOf<String>(
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
    )
}
