package group.taczexpands.dist

import java.util.function.Supplier
import net.minecraftforge.network.NetworkEvent

// The camera path the server sent last, and when it arrived
object ClientSyncer {
    var cameraPath: SendCameraPathPacket? = null
        private set
    var receivedAt = 0L
        private set

    fun receiveCameraPath(packet: SendCameraPathPacket, ctx: Supplier<NetworkEvent.Context>) {
        cameraPath = packet
        receivedAt = System.currentTimeMillis()
    }
}
