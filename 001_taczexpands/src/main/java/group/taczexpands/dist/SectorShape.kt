package group.taczexpands.dist

import net.minecraft.world.phys.Vec3
import kotlin.math.atan2
import kotlin.math.sqrt

// A cone of `range` from `center` facing (yaw, pitch): the yaw offset, divided by coneYaw, and the pitch offset
// together stay within coneAngle degrees
class SectorShape(val center: Vec3, val yaw: Float, val pitch: Float, val coneAngle: Double, val coneYaw: Float, val range: Double) {
    fun contains(pos: Vec3): Boolean {
        if (pos.m_82557_(center) > range * range) return false
        val d = pos.m_82546_(center)
        val horizontal = sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_)
        val dYaw = wrap(Math.toDegrees(atan2(-d.f_82479_, d.f_82481_)) - yaw) / coneYaw
        val dPitch = Math.toDegrees(atan2(-d.f_82480_, horizontal)) - pitch
        return sqrt(dYaw * dYaw + dPitch * dPitch) <= coneAngle
    }

    private fun wrap(degrees: Double) = ((degrees % 360 + 540) % 360) - 180
}
