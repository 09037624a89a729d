/*
 * Describes a particle effect that can be serialized and, when run, starts one particle hook
 * emitter for each selected entity that lives on a server level. start wraps the configured
 * selector, through DisplayFactory.createDefault, in an EffectSelectorHolder node. execute
 * resolves a node like that one, picks entities from the context, turns the x, y and z expressions
 * into a position for each entity, and registers a new HookEmitter with EmitterRegistry. The
 * remaining members give value semantics by hand: equality, hashing, destructuring, copying and
 * text.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.phys.Vec3

/**
 * The SerialName sets the type tag that the serializer writes for this Effect, and the gravity
 * field is read and written under the key "gravity" instead of its property name.
 */
@Serializable
@SerialName("ParticleEmitter")
class ParticleEmitter(
    val type: String,
    val extraData: String = stringTable[6],
    val mode: HookEmitter.Mode,
    val selector: EntitySelector? = null,
    val x: String,
    val y: String,
    val z: String,
    val radius: Float,
    val maxNum: Int,
    val duration: Int,
    val startDelay: Int,
    val blockSight: Boolean,
    @SerialName("gravity") val gravityValue: Float = 0.0f,
    val args: List<String>? = null,
    override val delay: Int? = null
) : Effect {

    /**
     * The component functions follow constructor order, so destructuring gives type first and
     * delay fifteenth.
     */
    operator fun component1(): String = type

    operator fun component2(): String = extraData

    operator fun component3(): HookEmitter.Mode = mode

    operator fun component4(): EntitySelector? = selector

    operator fun component5(): String = x

    operator fun component6(): String = y

    operator fun component7(): String = z

    operator fun component8(): Float = radius

    operator fun component9(): Int = maxNum

    operator fun component10(): Int = duration

    operator fun component11(): Int = startDelay

    operator fun component12(): Boolean = blockSight

    operator fun component13(): Float = gravityValue

    operator fun component14(): List<String>? = args

    operator fun component15(): Int? = delay

    /**
     * Every constructor property takes part, and the comparisons follow constructor order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParticleEmitter) return false
        if (type != other.type) return false
        if (extraData != other.extraData) return false
        if (mode != other.mode) return false
        if (selector != other.selector) return false
        if (x != other.x) return false
        if (y != other.y) return false
        if (z != other.z) return false
        // The floats are compared with compareTo, not ==, so NaN equals NaN while 0.0f and -0.0f
        // count as different.
        if (radius.compareTo(other.radius) != 0) return false
        if (maxNum != other.maxNum) return false
        if (duration != other.duration) return false
        if (startDelay != other.startDelay) return false
        if (blockSight != other.blockSight) return false
        if (gravityValue.compareTo(other.gravityValue) != 0) return false
        if (args != other.args) return false
        if (delay != other.delay) return false
        return true
    }

    /**
     * This uses the usual 31-multiplier fold over the same fields that equals checks, with null
     * fields adding 0, so objects that are equal hash the same.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + extraData.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + (selector?.hashCode() ?: 0)
        result = 31 * result + x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + z.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + maxNum.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + startDelay.hashCode()
        result = 31 * result + blockSight.hashCode()
        result = 31 * result + gravityValue.hashCode()
        result = 31 * result + (args?.hashCode() ?: 0)
        result = 31 * result + (delay?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ParticleEmitter(type=" + type + ", extraData=" + extraData + ", mode=" + mode + ", selector=" + selector +
            ", x=" + x + ", y=" + y + ", z=" + z + ", radius=" + radius + ", maxNum=" + maxNum + ", duration=" +
            duration + ", startDelay=" + startDelay + ", blockSight=" + blockSight + ", gravityValue=" +
            gravityValue + ", args=" + args + ", delay=" + delay + ")"

    /**
     * The node holds a display selector built from selector, which may be null, and the context
     * when the effect starts.
     */
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode = EffectSelectorHolder(DisplayFactory.createDefault(selector, context))

    /**
     * Each coordinate is worked out on its own for each entity. A substituted result of "1.5"
     * gives 1.5, while a null or non-numeric result such as "abc" falls back to 0.0. Entities
     * whose m_9236_ value is not a ServerLevel are skipped without any notice.
     */
    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        node.resolve().selectEntities(context).forEach {
            when (val level = it.m_9236_()) {
                is ServerLevel -> EmitterRegistry.register(
                    HookEmitter(
                        type,
                        extraData,
                        level,
                        Vec3(
                            TaczExpressionEvaluator.substituteArguments(x, args, context, it)?.toDoubleOrNull() ?: 0.0,
                            TaczExpressionEvaluator.substituteArguments(y, args, context, it)?.toDoubleOrNull() ?: 0.0,
                            TaczExpressionEvaluator.substituteArguments(z, args, context, it)?.toDoubleOrNull() ?: 0.0
                        ),
                        mode,
                        radius,
                        maxNum,
                        duration,
                        startDelay,
                        blockSight,
                        gravityValue
                    )
                )
                else -> {}
            }
        }
    }

    /**
     * Any parameter left out keeps this instance's value. The positional call passes gravityValue
     * before args and delay, which matches the constructor's order.
     */
    fun copy(type: String = this.type, extraData: String = this.extraData, mode: HookEmitter.Mode = this.mode, selector: EntitySelector? = this.selector, x: String = this.x, y: String = this.y, z: String = this.z, radius: Float = this.radius, maxNum: Int = this.maxNum, duration: Int = this.duration, startDelay: Int = this.startDelay, blockSight: Boolean = this.blockSight, gravityValue: Float = this.gravityValue, args: List<String>? = this.args, delay: Int? = this.delay) = ParticleEmitter(type, extraData, mode, selector, x, y, z, radius, maxNum, duration, startDelay, blockSight, gravityValue, args, delay)

    companion object {
        // EXAMPLE and the extraData default both read this table by index, so entries 6 and 20 to
        // 24 must exist. The array must also be set up before EXAMPLE, which it is, since
        // companion initializers run in order.
        private val stringTable = arrayOf<String>(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
        )

        // This is a sample emitter in BALL mode with radius 5, up to 50 particles, duration 20, no
        // start delay, sight blocking on, and no gravity, selector, args or delay.
        val EXAMPLE = ParticleEmitter(stringTable[20], stringTable[21], HookEmitter.Mode.BALL, null, stringTable[22], stringTable[23], stringTable[24], 5.0f, 50, 20, 0, true, 0.0f, null, null)
    }
}
