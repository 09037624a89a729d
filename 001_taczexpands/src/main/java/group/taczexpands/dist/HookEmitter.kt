package group.taczexpands.dist

import com.mojang.brigadier.StringReader
import kotlin.random.Random
import net.minecraft.commands.arguments.ParticleArgument
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.phys.Vec3

// A particle cloud a skill leaves in a level for `duration` ticks after `startDelay`: each of those ticks it sends the
// level `maxNum` particles of its type (with its extra data) within its shape, falling by its gravity; one that blocks
// sight stands between the points whose segment crosses it
class HookEmitter(
    type: String,
    extraData: String,
    private val level: ServerLevel,
    private val center: Vec3,
    private val mode: Mode,
    private val radius: Float,
    private val maxNum: Int,
    private val duration: Int,
    private val startDelay: Int,
    private val blockSight: Boolean,
    private val gravityValue: Float,
) {
    private val particle = ParticleArgument.readParticle(StringReader("$type $extraData"), BuiltInRegistries.PARTICLE_TYPE.asLookup())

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

    // Sends this tick's particles while active, then is one tick older; true once its time is over
    fun tickAndCheckFinished(): Boolean {
        if (isActive()) repeat(maxNum) {
            val at = when (mode) { Mode.BALL -> pointInBall() }
            level.sendParticles(particle, at.f_82479_, at.f_82480_, at.f_82481_, 0, 0.0, -gravityValue.toDouble(), 0.0, 1.0)
        }
        return ++age >= startDelay + duration
    }

    private fun pointInBall(): Vec3 {
        while (true) {
            val v = Vec3(Random.nextDouble(-1.0, 1.0), Random.nextDouble(-1.0, 1.0), Random.nextDouble(-1.0, 1.0))
            if (v.m_82556_() <= 1) return center.m_82549_(v.m_82490_(radius.toDouble()))
        }
    }
}
