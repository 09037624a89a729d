/*
 * Registers the mod's eleven message types on one channel, three sent to the server and eight to
 * the client, each with its encoder, decoder and handler. register is the entry point; toServer
 * and toClient only pick the direction and take the message class from their type argument, and
 * the private register makes the channel call.
 */
package group.taczexpands.dist

import java.util.Optional
import java.util.function.BiConsumer
import java.util.function.Function
import java.util.function.Supplier
import net.minecraft.network.FriendlyByteBuf
import net.minecraftforge.network.NetworkDirection
import net.minecraftforge.network.NetworkEvent

// Registers every message of the mod on its channel, with its encoder, decoder and the handler on the side it goes to
object NetworkMessages {
    @JvmStatic
    fun register() {
        // Each call takes the next NetworkChannel.index as its message id, so this order fixes the
        // ids. Inserting or moving a line shifts every later id, and the other side has to
        // register the same list in the same order.
        toServer(ActionMessage::encode, ActionMessage::decode, ActionPacketHandler.createHandler())
        toServer(AmmoTypeData.encoder(), AmmoTypeData.decoder(), AmmoSwitchHandler.packetHandler())
        toServer(VariableMessage.writer(), VariableMessage.reader(), VariableSyncHandler.handler())
        toClient(ActionPacket::encode, ActionPacket::decode, GunActionPacketHandler.handler())
        toClient(AnimationPacket::encode, AnimationPacket::decode, AnimationPacketHandler.createPacketHandler())
        toClient(AnimationRequest::encode, AnimationRequest::decode, GunClientActions.createPacketHandler())
        toClient(VariableUpdate.writer(), VariableUpdate.reader(), VariableUpdateHandler.handler())
        toClient(FlashPacket::encode, FlashPacket::decode, PacketHandler2.createHandler())
        toClient(ShakeParams::encode, ShakeParams::decode, PacketRelay.createHandler())
        toClient(PlaySoundPacket.encoder(), PlaySoundPacket.decoder(), SoundPacketHandler.createHandler())
        toClient(DataPacket.writer(), DataPacket.reader(), PacketHandler.createHandler())
    }

    /**
     * The reified type argument, inferred from the encoder, decoder and handler, supplies the
     * message class.
     */
    private inline fun <reified M : Any> toServer(
        encoder: BiConsumer<M, FriendlyByteBuf>, decoder: Function<FriendlyByteBuf, M>, handler: BiConsumer<M, Supplier<NetworkEvent.Context>>
    ) = register(M::class.java, encoder, decoder, handler, NetworkDirection.PLAY_TO_SERVER)

    private inline fun <reified M : Any> toClient(
        encoder: BiConsumer<M, FriendlyByteBuf>, decoder: Function<FriendlyByteBuf, M>, handler: BiConsumer<M, Supplier<NetworkEvent.Context>>
    ) = register(M::class.java, encoder, decoder, handler, NetworkDirection.PLAY_TO_CLIENT)

    private fun <M : Any> register(
        type: Class<M>, encoder: BiConsumer<M, FriendlyByteBuf>, decoder: Function<FriendlyByteBuf, M>,
        handler: BiConsumer<M, Supplier<NetworkEvent.Context>>, direction: NetworkDirection
    ) = NetworkChannel.channel.registerMessage(NetworkChannel.index++, type, encoder, decoder, handler, Optional.of(direction))
}
