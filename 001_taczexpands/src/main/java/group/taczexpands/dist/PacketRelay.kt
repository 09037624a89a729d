/*
 * Relays shake parameters from a network packet to the client session. The network context queues
 * the work and marks the packet handled. The queued work copies every ShakeParams field, in order,
 * into a PacketPayload and hands it to ClientSessionManager.send.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Supplier
import net.minecraftforge.network.NetworkEvent

internal object PacketRelay {
    @JvmStatic
    fun handlePacket(params: ShakeParams, supplier: Supplier<NetworkEvent.Context>) {
        val context = supplier.get()
        // The payload is built and sent later, on the thread enqueueWork targets. packetHandled is
        // set immediately so the packet counts as handled.
        context.enqueueWork { dispatchData(params) }
        context.packetHandled = true
    }

    @JvmStatic
    fun createHandler(): BiConsumer<ShakeParams, Supplier<NetworkEvent.Context>> {
        return BiConsumer { params: ShakeParams, supplier: Supplier<NetworkEvent.Context> -> handlePacket(params, supplier) }
    }

    private fun dispatchData(params: ShakeParams) {
        val payload = PacketPayload(
            params.shakeType(), params.amplitude(), params.frequency(), params.duration(),
            params.pitchScale(), params.yawScale(), params.rollScale(), params.fadeOut()
        )
        ClientSessionManager.send(payload)
    }
}
