package group.taczexpands.dist

import net.minecraft.server.level.ServerLevel
import net.minecraft.world.phys.Vec3

// A particle cloud a skill leaves in a level for `duration` ticks after `startDelay`; one that blocks sight stands
// between the points whose segment crosses it (particle type, count and gravity only shape its drawing)
class HookEmitter(
    type: String,
    extraData: String,
    private val level: ServerLevel,
    private val center: Vec3,
    mode: Mode,
    private val radius: Float,
    maxNum: Int,
    private val duration: Int,
    private val startDelay: Int,
    private val blockSight: Boolean,
    gravityValue: Float,
) {
    enum class Mode { BALL }

    private var age = 0

    fun level(): ServerLevel = level

    fun isActive(): Boolean = age >= startDelay && age < startDelay + duration

    fun intersectsSegment(from: Vec3, to: Vec3): Boolean {
        if (!blockSight) return false
        val segment = to.m_82546_(from)
        val lengthSqr = segment.m_82556_()
        val t = if (lengthSqr == 0.0) 0.0 else (center.m_82546_(from).m_82526_(segment) / lengthSqr).coerceIn(0.0, 1.0)
        return from.m_82549_(segment.m_82490_(t)).m_82557_(center) <= radius * radius
    }

    // One tick older; true once its time is over
    fun tickAndCheckFinished(): Boolean = ++age >= startDelay + duration
}
