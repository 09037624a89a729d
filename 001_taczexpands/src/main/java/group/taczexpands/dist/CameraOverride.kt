package group.taczexpands.dist

import net.minecraftforge.client.event.ViewportEvent
import net.minecraftforge.eventbus.api.SubscribeEvent

// The camera angles a bound camera shows while active, in place of its entity's own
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
}
