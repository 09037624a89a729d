/*
 * Handles incoming FlashPacket messages by passing the packet's strength and x, y, z to
 * FlashEffects.startFlash through the network context's work queue. createHandler exposes this as
 * a BiConsumer for registration.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Supplier
import kotlin.jvm.JvmStatic
import net.minecraftforge.network.NetworkEvent

object PacketHandler2 {
    @JvmStatic
    fun handlePacket(packet: FlashPacket, contextSupplier: Supplier<NetworkEvent.Context>) {
        val context = contextSupplier.get()
        // enqueueWork runs the flash on the main game thread rather than on the network thread
        // that receives the packet.
        context.enqueueWork {
            FlashEffects.startFlash(packet.strength(), packet.x(), packet.y(), packet.z())
        }
        context.packetHandled = true
    }

    @JvmStatic
    fun createHandler(): BiConsumer<FlashPacket, Supplier<NetworkEvent.Context>> {
        return BiConsumer(PacketHandler2::handlePacket)
    }
}
