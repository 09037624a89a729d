/*
 * Sends objects over the shared NetworkChannel, either straight to one player's connection or to
 * every client tracking an entity, plus the entity itself when it is a player.
 */
package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraftforge.network.NetworkDirection
import net.minecraftforge.network.PacketDistributor

object NetworkSender {
    external fun init(): Boolean

    fun <T> sendToPlayer(obj: T, player: ServerPlayer) {
        NetworkChannel.channel.sendTo(obj, player.connection.connection, NetworkDirection.PLAY_TO_CLIENT)
    }

    fun <T> sendToTracking(obj: T, entity: Entity) {
        NetworkChannel.channel.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with {
                return@with entity
            }, obj
        )
    }
}
