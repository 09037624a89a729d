/*
 * Receives DataPacket messages and, through the network context's work queue, decodes their JSON
 * data by type and applies it on the client as a camera path, bullet sync or player storage
 * update.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Supplier
import kotlinx.serialization.decodeFromString
import net.minecraft.client.Minecraft
import net.minecraftforge.network.NetworkEvent

object PacketHandler {
    @JvmStatic
    fun handle(packet: DataPacket, ctx: Supplier<NetworkEvent.Context>) {
        val context = ctx.get()
        // Work is queued instead of run here, so decoding and game-state changes run on the main
        // thread rather than the network thread.
        context.enqueueWork(Runnable {
            dispatch(packet, ctx)
        })
        // The packet is marked handled at once, before the queued work has run.
        context.packetHandled = true
    }

    @JvmStatic
    fun createHandler(): BiConsumer<DataPacket, Supplier<NetworkEvent.Context>> {
        return BiConsumer(::handle)
    }

    // The packet type selects which JSON payload is carried in the packet data
    private fun dispatch(packet: DataPacket, ctx: Supplier<NetworkEvent.Context>) {
        // Any type other than 1, 2 or 3 does nothing.
        when (packet.type) {
            1 -> {
                ClientSyncer.receiveCameraPath(
                    JSON.decodeFromString<SendCameraPathPacket>(packet.data.decodeToString()),
                    ctx
                )
            }

            2 -> {
                // Bullet sync is dropped without notice when the client has no loaded level.
                val level = Minecraft.getInstance().level ?: return
                JSON.decodeFromString<BulletSyncPacket>(packet.data.decodeToString())
                    .applyToEntity(level)
            }

            3 -> {
                val data = JSON.decodeFromString<SyncPlayerStorage>(packet.data.decodeToString())
                // The whole stored data is replaced, not merged.
                PlayerDataStore.data = data.data
            }
        }
    }
}
