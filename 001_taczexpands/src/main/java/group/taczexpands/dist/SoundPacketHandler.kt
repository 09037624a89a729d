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
        val action = packet.getAction()
        if (action == StringDecoder.decode("", longArrayOf())) {
            // start playing a sound for the packet's group
            val player: LocalPlayer = Minecraft.m_91087_().f_91074_ ?: return
            val source: SoundSource = SoundSource.entries.getOrNull(packet.getSourceType()) ?: return
            val entity = player.m_9236_().m_6815_(packet.getSourceEntityID())
            val soundInstance = GunSoundInstance(
                source, packet.getVolume(), packet.getPitch(), packet.getDistance(),
                ResourceLocation(packet.getSoundName()), packet.isMono(), packet.getSourcePos(), entity
            )
            GunSoundManager.play(packet.getGroup(), soundInstance)
        } else if (action == StringDecoder.decode("", longArrayOf())) {
            // stop the sounds of the packet's group
            GunSoundManager.stop(packet.getGroup())
        }
    }
}
