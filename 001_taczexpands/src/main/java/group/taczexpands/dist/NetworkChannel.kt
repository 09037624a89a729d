/*
 * Holds one SimpleChannel, built when the object is first loaded. Its version supplier and its
 * client and server acceptance checks all compare against the same VERSION string, so any mismatch
 * rejects the connection. handleMessage only marks a message as handled. createHandler wraps it as
 * a BiConsumer so it can be registered as a message handler.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import java.util.function.BiConsumer
import java.util.function.Supplier
import kotlin.jvm.JvmStatic
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.network.NetworkEvent
import net.minecraftforge.network.NetworkRegistry
import net.minecraftforge.network.simple.SimpleChannel

object NetworkChannel {

    private val VERSION = StringDecoder.decode("", longArrayOf())

    val version: String
        get() = VERSION

    // Client and server only accept the exact same protocol version
    private val CHANNEL: SimpleChannel = NetworkRegistry.newSimpleChannel(ResourceLocation(StringDecoder.decode("", longArrayOf()), StringDecoder.decode("", longArrayOf())), { VERSION },
        { version: String -> version == VERSION },
        { version: String -> version == VERSION })

    @JvmStatic
    fun <MSG> handleMessage(message: MSG, contextSupplier: Supplier<NetworkEvent.Context>) {
        val context = contextSupplier.get()
        // Marking the packet handled tells Forge it was consumed. No work is queued here.
        context.packetHandled = true
    }

    @JvmStatic
    fun <MSG> createHandler(): BiConsumer<MSG, Supplier<NetworkEvent.Context>> {
        return BiConsumer(NetworkChannel::handleMessage)
    }

    var index: Int = 0

    val channel: SimpleChannel
        get() = CHANNEL
}
