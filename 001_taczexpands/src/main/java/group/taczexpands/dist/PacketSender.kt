/*
 * Sends any packet object to the server through the shared network channel.
 */
package group.taczexpands.dist

object PacketSender {
	external fun init(): Boolean
	fun sendPacket(packet: Any) {
		// send to server
		NetworkChannel.channel.sendToServer(packet)
	}
}
