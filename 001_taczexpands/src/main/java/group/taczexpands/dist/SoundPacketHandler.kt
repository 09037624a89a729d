/*
 * Plays or stops grouped gun sounds on the client when a PlaySoundPacket arrives. createHandler
 * wraps handlePacket for registration, and handlePacket queues handleSoundPacket on the network
 * context. That method either starts a GunSoundInstance under the packet's group or stops the
 * group through GunSoundManager, depending on the packet's action.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import java.util.function.BiConsumer
import java.util.function.Supplier
import net.minecraft.client.Minecraft
import net.minecraft.client.player.LocalPlayer
import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundSource
import net.minecraftforge.network.NetworkEvent

internal object SoundPacketHandler {
    @JvmStatic
    fun createHandler(): BiConsumer<PlaySoundPacket, Supplier<NetworkEvent.Context>> {
        return BiConsumer { packet: PlaySoundPacket, supplier: Supplier<NetworkEvent.Context> -> handlePacket(packet, supplier) }
    }

    @JvmStatic
    fun handlePacket(packet: PlaySoundPacket, supplier: Supplier<NetworkEvent.Context>) {
        val context = supplier.get()
        context.enqueueWork { handleSoundPacket(packet) }
        context.packetHandled = true
    }

    private fun handleSoundPacket(packet: PlaySoundPacket) {
        val action = packet.action
        // The action is compared with decoded strings, and the first match wins. An action
        // matching neither branch does nothing.
        if (action == StringDecoder.decode("", longArrayOf())) {
            // start playing a sound for the packet's group
            val player: LocalPlayer = Minecraft.m_91087_().f_91074_ ?: return
            val source: SoundSource = SoundSource.entries.getOrNull(packet.sourceType) ?: return
            val entity = player.m_9236_().m_6815_(packet.sourceEntityID)
            // soundName is parsed into a ResourceLocation here. A malformed name therefore fails
            // before GunSoundManager is reached.
            val soundInstance = GunSoundInstance(
                source, packet.volume, packet.pitch, packet.distance,
                ResourceLocation(packet.soundName), packet.mono, packet.sourcePos, entity
            )
            GunSoundManager.play(packet.group, soundInstance)
        } else if (action == StringDecoder.decode("", longArrayOf())) {
            // stop the sounds of the packet's group
            GunSoundManager.stop(packet.group)
        }
    }
}
