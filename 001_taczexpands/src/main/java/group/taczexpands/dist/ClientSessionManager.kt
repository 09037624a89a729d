package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import kotlin.math.PI
import kotlin.math.sin
import net.minecraftforge.client.event.ViewportEvent
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent

// The client's session state: the screen shakes playing, the muzzle effects to show, the bullet the camera
// follows, and the flag set when the server makes the gun draw; and the client's clock, in client ticks
object ClientSessionManager {
    private val pendingEffects = ArrayList<PacketPayload>()
    private val muzzleEffects = ArrayList<MuzzleEffect>()
    var trackedBullet: EntityKineticBullet? = null
        private set
    var flag = false
        private set
    var ticks = 0L
        private set

    fun instance() = this

    // Milliseconds of client ticks so far, at the given part of the next tick
    fun millis(partialTick: Float) = ((ticks + partialTick) * 50).toLong()

    fun send(payload: PacketPayload) {
        payload.startTick = ticks
        pendingEffects += payload
    }

    fun pendingEffects(): MutableCollection<PacketPayload> = pendingEffects

    fun muzzleEffects(): MutableCollection<MuzzleEffect> = muzzleEffects

    fun trackBullet(bullet: EntityKineticBullet) { trackedBullet = bullet }

    fun setFlag(value: Boolean) { flag = value }

    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        if (event.phase == TickEvent.Phase.END) ticks++
    }

    // Each shake turns the camera by a sine of its frequency (per second) and amplitude (degrees), scaled per axis and
    // fading out over its duration if it says so; at its end it is dropped
    @SubscribeEvent
    fun onComputeCameraAngles(event: ViewportEvent.ComputeCameraAngles) {
        pendingEffects.removeIf { ticks - it.startTick >= it.duration }
        for (shake in pendingEffects) {
            val age = ticks - shake.startTick + event.partialTick.toFloat()
            val fade = if (shake.fadeOut) 1f - age / shake.duration else 1f
            val offset = shake.amplitude * fade * sin(2 * PI * shake.frequency * age / 20).toFloat()
            event.pitch += offset * shake.pitchScale
            event.yaw += offset * shake.yawScale
            event.roll += offset * shake.rollScale
        }
    }
}
