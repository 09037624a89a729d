package group.taczexpands.dist

import group.taczexpands.client.mixin.accessor.IAccessorCamera
import java.util.function.Supplier
import net.minecraft.client.Minecraft
import net.minecraft.client.player.Input
import net.minecraft.world.phys.Vec3
import net.minecraftforge.client.event.ViewportEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.network.NetworkEvent

// The camera path the server sent last, and when it arrived (client milliseconds). It plays on the camera: from where
// the camera is, each point is reached over its duration (a relative point lies off the player's own view, a missing
// value keeps the last one); the player's movement and turning are held meanwhile unless the path allows them
object ClientSyncer {
    var cameraPath: SendCameraPathPacket? = null
        private set
    var receivedAt = 0L
        private set
    private var heldInput: Input? = null
    private var heldYaw = 0f
    private var heldPitch = 0f

    fun receiveCameraPath(packet: SendCameraPathPacket, ctx: Supplier<NetworkEvent.Context>) {
        end()
        cameraPath = packet
        receivedAt = ClientSessionManager.millis(0f)
        val player = Minecraft.m_91087_().f_91074_ ?: return
        heldYaw = player.m_146908_()
        heldPitch = player.m_146909_()
        if (!packet.allowMove) {
            heldInput = player.f_108618_
            player.f_108618_ = Input()
        }
    }

    private fun end() {
        cameraPath = null
        val player = Minecraft.m_91087_().f_91074_
        if (player != null) heldInput?.let { player.f_108618_ = it }
        heldInput = null
    }

    @SubscribeEvent
    fun onComputeCameraAngles(event: ViewportEvent.ComputeCameraAngles) {
        val path = cameraPath ?: return
        val player = Minecraft.m_91087_().f_91074_
        if (!path.allowRotate && player != null) {
            player.m_146922_(heldYaw)
            player.m_146926_(heldPitch)
            event.yaw = heldYaw
            event.pitch = heldPitch
        }
        val at = event.camera.m_90583_()
        val view = doubleArrayOf(at.f_82479_, at.f_82480_, at.f_82481_, event.yaw.toDouble(), event.pitch.toDouble(), event.roll.toDouble())
        var elapsed = ClientSessionManager.millis(event.partialTick.toFloat()) - receivedAt
        var from = view
        for (point in path.cameraPathList) {
            val values = listOf(point.x, point.y, point.z, point.yaw?.toDouble(), point.pitch?.toDouble(), point.roll?.toDouble())
            val to = DoubleArray(6) { i ->
                values[i]?.let { if (point.coordinateType == CoordinateType.RELATIVE) view[i] + it else it } ?: from[i]
            }
            if (elapsed < point.durationMillis) {
                val f = elapsed.toDouble() / point.durationMillis
                val now = DoubleArray(6) { i -> from[i] + (to[i] - from[i]) * f }
                (event.camera as IAccessorCamera).setPosition(Vec3(now[0], now[1], now[2]))
                event.yaw = now[3].toFloat()
                event.pitch = now[4].toFloat()
                event.roll = now[5].toFloat()
                return
            }
            elapsed -= point.durationMillis
            from = to
        }
        end()
    }
}
