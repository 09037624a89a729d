/*
 * Moves and turns a DelegatedLivingEntity using EvalEx expression strings, one for each coordinate
 * plus yaw and pitch. The init block evaluates them once to place the entity, may set render data
 * and health values, and registers this object in EntityDisplayRegistry keyed by the entity. tick
 * evaluates the same strings again and removes that entry once the life limit is passed. Every
 * evaluation goes through TaczExpressionEvaluator.createExpression with injectVariables as the
 * hook, which binds values read from the entity itself and angles from it toward points on the
 * player and target. triggerDeath runs the onDeath chain at most once per instance.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression

import group.taczexpands.client.accessor.IAccessorGunDisplay

import net.minecraft.util.Mth
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.phys.Vec3

import kotlin.math.sqrt

class ExpressionProjectile(
    entity: DelegatedLivingEntity,
    target: Entity,
    context: ActionContext,
    x: String?,
    y: String?,
    z: String?,
    yaw: String?,
    pitch: String?,
    life: Int,
    skill: ExpandTrigger,
    onDeath: ChainAction?,
    firstExpression: String?,
    secondExpression: String?,
    healthExpression: String?,
) {
    /**
     * Indices 4 to 6 are used as keys written into renderData in init, and indices 9 to 20 as the
     * variable names matched in injectVariables.
     */
    companion object {
        // Encoded string table, decoded once when the class is loaded
        private val strings = arrayOf(
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        )
    }

    fun getTarget(): Entity {
        return this.target
    }

    fun getContext(): ActionContext {
        return this.context
    }

    fun getEntity(): DelegatedLivingEntity {
        return this.entity
    }

    fun getXExpression(): String? {
        return this.xExpression
    }

    fun getYExpression(): String? {
        return this.yExpression
    }

    fun getZExpression(): String? {
        return this.zExpression
    }

    fun getYaw(): String? {
        return this.yaw
    }

    fun getPitch(): String? {
        return this.pitch
    }

    /**
     * A negative life turns off expiry in tick; a value of zero or more is compared with the
     * entity's f_19797_.
     */
    fun getLife(): Int {
        return this.life
    }

    fun getSkill(): ExpandTrigger {
        return this.skill
    }

    fun getOnDeath(): ChainAction? {
        return this.onDeath
    }

    /**
     * Expiry is checked before movement, so the entity is not moved on the call that expires it.
     * With life = 100, calls where f_19797_ is 0 to 100 move the entity, and the first call where
     * it is 101 runs m_146870_ and unregisters it.
     */
    fun tick() {
        if (this.life >= 0 && this.entity.f_19797_ > this.life) {
            this.entity.m_146870_()
            EntityDisplayRegistry.getInstances().remove(this.entity)
            return
        }
        // Each value falls back to the entity's current coordinate or angle, so a null or failing
        // expression leaves that part unchanged for this tick.
        val x = evalDouble(this.xExpression, this.entity.m_20185_())
        val y = evalDouble(this.yExpression, this.entity.m_20186_())
        val z = evalDouble(this.zExpression, this.entity.m_20189_())
        val yaw = evalFloat(this.yaw, this.entity.m_146908_())
        val pitch = evalFloat(this.pitch, this.entity.m_146909_())
        // All five values are applied in one call only after every expression has run, so every
        // expression in a tick reads the entity's state from before the move through
        // injectVariables.
        this.entity.m_7678_(x, y, z, yaw, pitch)
    }

    /**
     * Binds only the variables the expression reports as undefined. Each case binds two table
     * names to the same value, and a name that matches no case is left unbound. Values are
     * computed fresh on each call, so they reflect the entity at evaluation time.
     */
    fun injectVariables(expression: Expression): Expression {
        val undefinedVariables = expression.undefinedVariables
        for (variable in undefinedVariables) {
            when (variable) {
                strings[9], strings[13] -> {
                    expression.with(variable, this.entity.f_19797_)
                }

                strings[10], strings[19] -> {
                    // x, y, z, yaw, pitch of the projectile itself
                    val position = this.entity.m_20182_()
                    expression.with(
                        variable,
                        arrayOf(
                            position.f_82479_,
                            position.f_82480_,
                            position.f_82481_,
                            this.entity.m_146908_().toDouble(),
                            this.entity.m_146909_().toDouble()
                        )
                    )
                }

                // Each of these four cases binds a two-element [yaw, pitch] array from
                // computeAngles. The angles aim from the entity at the player's m_146892_, the
                // target's m_20182_, the target's m_146892_ and the player's m_20182_, in case
                // order.
                strings[11], strings[15] -> {
                    expression.with(variable, this.computeAngles(this.context.player.m_146892_()))
                }

                strings[12], strings[16] -> {
                    expression.with(variable, this.computeAngles(this.target.m_20182_()))
                }

                strings[14], strings[17] -> {
                    expression.with(variable, this.computeAngles(this.target.m_146892_()))
                }

                strings[18], strings[20] -> {
                    expression.with(variable, this.computeAngles(this.context.player.m_20182_()))
                }
            }
        }
        return expression
    }

    /**
     * Returns [yaw, pitch] aimed from this entity's m_20182_ toward vec. Both results are scaled
     * by 57.295776, which is 180/π, and passed through Mth.m_14175_.
     */
    fun computeAngles(vec: Vec3): Array<Double> {
        val start = this.entity.m_20182_()
        val dx = vec.f_82479_ - start.f_82479_
        // The target point is lowered by 0.5 before pitch is taken. Example: start (0, 0, 0) and
        // vec (3, 2.5, 4) give dx = 3, dz = 4, horizontal = 5 and dy = 2.0.
        val dy = vec.f_82480_ - start.f_82480_ - 0.5
        val dz = vec.f_82481_ - start.f_82481_
        val horizontal = sqrt(dx * dx + dz * dz)
        // Yaw passes dz then dx to Mth.m_14136_ and subtracts 90 after scaling. Pitch passes dy
        // against the horizontal distance and is negated.
        val yaw = Mth.m_14175_(Mth.m_14136_(dz, dx) * 57.295776f - 90.0)
        val pitch = Mth.m_14175_((-Mth.m_14136_(dy, horizontal) * 57.295776f).toDouble())
        return arrayOf(yaw, pitch)
    }

    /**
     * Returns fallback when the expression is null. An Exception during creation or evaluation is
     * printed and also yields fallback, so a bad expression does not propagate out of tick.
     */
    fun evalDouble(expression: String?, fallback: Double): Double {
        return if (expression != null) {
            try {
                return TaczExpressionEvaluator.createExpression(
                    expression,
                    this.context,
                    this.target,
                    null,
                    this::injectVariables
                ).evaluate().numberValue.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                fallback
            }
        } else {
            fallback
        }
    }

    /**
     * Same flow as evalDouble, but converts to Float; tick uses it for yaw and pitch.
     */
    fun evalFloat(expression: String?, fallback: Float): Float {
        return if (expression != null) {
            try {
                return TaczExpressionEvaluator.createExpression(
                    expression,
                    this.context,
                    this.target,
                    null,
                    this::injectVariables
                ).evaluate().numberValue.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                fallback
            }
        } else {
            fallback
        }
    }

    /**
     * The flag is set before execute and even when onDeath is null, so later calls do nothing.
     * Because it is set first, a nested call made during execute also returns at once.
     */
    fun triggerDeath() {
        if (!this.triggeredOnDeath) {
            this.triggeredOnDeath = true
            val onDeath = this.onDeath
            if (onDeath != null) {
                onDeath.execute(this.skill, this.context)
            }
        }
    }

    private val entity: DelegatedLivingEntity
    private val target: Entity
    private val context: ActionContext
    private val xExpression: String?
    private val yExpression: String?
    private val zExpression: String?
    private val yaw: String?
    private val pitch: String?
    private val life: Int
    /**
     * skill and onDeath are passed together to onDeath.execute in triggerDeath.
     */
    private val skill: ExpandTrigger
    private val onDeath: ChainAction?
    private var triggeredOnDeath = false

    /**
     * entity, target and context are assigned before any evaluation because injectVariables,
     * passed as the hook, reads them.
     */
    init {
        this.entity = entity
        this.target = target
        this.context = context
        this.xExpression = x
        this.yExpression = y
        this.zExpression = z
        this.yaw = yaw
        this.pitch = pitch
        this.life = life
        this.skill = skill
        this.onDeath = onDeath
        // The starting position comes from the expressions only when all three are non-null;
        // otherwise the target's m_20182_ is used. Unlike evalDouble, exceptions here are not
        // caught: they propagate out of the constructor and nothing is registered.
        val position = if (this.xExpression != null && this.yExpression != null && this.zExpression != null) Vec3(
            TaczExpressionEvaluator.createExpression(
                this.xExpression,
                this.context,
                this.target,
                null,
                this::injectVariables
            ).evaluate().numberValue.toDouble(),
            TaczExpressionEvaluator.createExpression(
                this.yExpression,
                this.context,
                this.target,
                null,
                this::injectVariables
            ).evaluate().numberValue.toDouble(),
            TaczExpressionEvaluator.createExpression(
                this.zExpression,
                this.context,
                this.target,
                null,
                this::injectVariables
            ).evaluate().numberValue.toDouble()
        ) else this.target.m_20182_()
        // Yaw and pitch fall back separately, yaw to the target's m_6080_ and pitch to the
        // target's m_146909_. tick falls back to the entity's own m_146908_ and m_146909_ instead.
        val eYaw = if (this.yaw != null) TaczExpressionEvaluator.createExpression(
            this.yaw,
            this.context,
            this.target,
            null,
            this::injectVariables
        ).evaluate().numberValue.toFloat() else this.target.m_6080_()
        val ePitch = if (this.pitch != null) TaczExpressionEvaluator.createExpression(
            this.pitch,
            this.context,
            this.target,
            null,
            this::injectVariables
        ).evaluate().numberValue.toFloat() else this.target.m_146909_()
        // Placement is applied before the remaining three expressions are evaluated, so any of
        // their variables read from the entity reflect what these calls set.
        entity.m_146884_(position)
        entity.m_146922_(eYaw)
        entity.m_146926_(ePitch)
        // firstExpression, secondExpression and healthExpression are evaluated only here, once,
        // and are not kept as fields.
        val firstVal = if (firstExpression != null) {
            TaczExpressionEvaluator.createExpression(
                firstExpression,
                context,
                target,
                null,
                ::injectVariables
            ).evaluate().numberValue.toFloat()
        } else {
            null
        }
        val secondVal = if (secondExpression != null) {
            TaczExpressionEvaluator.createExpression(
                secondExpression,
                context,
                target,
                null,
                ::injectVariables
            ).evaluate().numberValue.toFloat()
        } else {
            null
        }
        val healthVal = if (healthExpression != null) {
            TaczExpressionEvaluator.createExpression(
                healthExpression,
                context,
                target,
                null,
                ::injectVariables
            ).evaluate().numberValue.toDouble()
        } else {
            null
        }
        val data = entity.renderData
        // The two float values are written only as a pair; if either expression is null, neither
        // key is set.
        if (firstVal != null && secondVal != null) {
            data.m_128350_(strings[4], firstVal)
            data.m_128350_(strings[5], secondVal)
        }
        // healthVal goes into renderData under key 6. It also becomes the base value of the
        // Attributes.f_22276_ instance when the entity has one, and it is passed to m_21153_ as a
        // float. Example: 40.0 is stored as 40.0 and passed as 40.0f.
        if (healthVal != null) {
            data.m_128347_(strings[6], healthVal)
            val attr = entity.m_21051_(Attributes.f_22276_)
            if (attr != null) {
                attr.m_22100_(healthVal)
            }
            entity.m_21153_(healthVal.toFloat())
            entity.m_20331_(false)
        }
        // The data is written back through the renderData property after its keys are set.
        entity.renderData = data
        // Registration is the last step, so a failure earlier in init leaves nothing in the
        // registry. tick removes this same entry when life expires.
        EntityDisplayRegistry.getInstances()[this.entity] = this
    }
}
