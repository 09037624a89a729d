package group.taczexpands.dist

import net.minecraft.client.Minecraft
import net.minecraftforge.client.event.ViewportEvent
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent

// The camera angles a bound camera shows while active, in place of its entity's own. While the camera follows a bullet
// (a TV-guided missile) it shows the player's look, which the server hears to steer it. When the entity the camera is
// bound to is gone, the view returns to the player, the override ends and the server hears it
object CameraOverride {
    private var active = false
    private var yaw = 0f
    private var pitch = 0f

    fun reset() {
        active = false
        yaw = 0f
        pitch = 0f
    }

    fun setYaw(value: Float) { yaw = value }

    fun setPitch(value: Float) { pitch = value }

    fun setActive(value: Boolean) { active = value }

    @SubscribeEvent
    fun onComputeCameraAngles(event: ViewportEvent.ComputeCameraAngles) {
        if (!active) return
        event.yaw = yaw
        event.pitch = pitch
    }

    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        if (event.phase != TickEvent.Phase.END) return
        val minecraft = Minecraft.m_91087_()
        val player = minecraft.f_91074_ ?: return
        val camera = minecraft.f_91075_ ?: return
        if (camera === player) return
        if (!camera.m_213877_()) {
            if (camera !== ClientSessionManager.trackedBullet) return
            yaw = player.m_146908_()
            pitch = player.m_146909_()
            PacketSender.sendPacket(ActionMessage(ActionMessage.Action.CAMERA, yaw.toDouble(), pitch.toDouble()))
            return
        }
        minecraft.f_91075_ = player
        reset()
        PacketSender.sendPacket(ActionMessage(ActionMessage.Action.UNBIND_CAMERA))
    }
}
