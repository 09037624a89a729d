/*
 * Builds every expression variable once, when the object loads, into one map keyed by name.
 * Callers find a variable by name and read it through resolve. For a writable variable, they turn
 * an expression result into a value with parseValue and store it with setValue.
 */
package group.taczexpands.dist

import com.ezylang.evalex.data.EvaluationValue
import net.minecraft.world.entity.Entity

// The registry of expression variables, by name (Variables.Variable is the same base under another name)
object GunDisplayVariables {

    /**
     * Base for each variable. Its name is its key in the map, so only one of two variables that
     * share a name can be found.
     */
    abstract class Variable(val name: String) {
        /**
         * An empty name reads as null here; any other name reads as itself.
         */
        val nameOrNull: String? get() = name.ifEmpty { null }

        /**
         * The entity may be null; each subclass decides what to return then. resolve only forwards
         * to this method.
         */
        abstract fun evaluate(context: ActionContext, entity: Entity?): Any?

        fun resolve(context: ActionContext, entity: Entity?): Any? = evaluate(context, entity)

        // Writable variables turn an expression's result into their value and store it
        open fun parseValue(value: EvaluationValue): Any? = null

        /**
         * Does nothing by default, so a write to a read-only variable is dropped without error.
         * The default parseValue likewise returns null.
         */
        open fun setValue(context: ActionContext, entity: Entity?, value: Any?) {}
    }

    // Every variable class in the tree; the names are hidden strings, so equal names keep the last one
    val variables: Map<String, Variable> = listOf<Variable>(
        AimInaccuracyVariable(),
        AimInaccuracyVariable2(),
        AimingProgressVariable(),
        AimingStateVariable(),
        AttachmentAmmoCount(),
        BaseAmountVariable(),
        BaseInaccuracyVariable(),
        BlockIdVariable(),
        BlockPosVariable(),
        BulletDistanceVariable(),
        BulletExplosionVariable(),
        BulletGeneratedVariable(),
        BulletGravityVariable(),
        BulletMissileFlagVariable(),
        BulletPositionVariable(),
        BulletRemovedFlagVariable(),
        BulletTickAgeVariable(),
        CurrentAmmoCount(),
        CurrentAmmoId(),
        DamageVariable(),
        DefaultInaccuracyVariable(),
        EntityFactorVariable(),
        EntityScaleVariable(),
        ExplosionDamage(),
        ExplosionRadiusVariable(),
        FireModeIndex(),
        FrictionVariable(),
        GunDurability(),
        GunHeldBoolStatVariable(),
        GunHeldCheck(),
        GunHeldFlagValueVariable(),
        GunHeldFlagVariable(),
        GunHeldStatVariable(),
        GunHeldToggleVariable(),
        GunNameVariable(),
        GunStackValue(),
        HeldGunDamageVariable(),
        HeldGunLieInaccuracyVariable(),
        HeldGunSpreadAltVariable(),
        HeldGunSpreadVariable(),
        HeldGunVariable(),
        HeldGunWeightVariable(),
        HitBlockPosVariable(),
        HitDistanceVariable(),
        HitFaceVariable(),
        HitPosVariable(),
        HitZoneVariable(),
        IdVariable(),
        InaccuracyMapVariable(),
        KineticBulletExplosionDelayVariable(),
        LanguageVariable(),
        LieFinalInaccuracyVariable(),
        LivingGunUsingFlagVariable(),
        MissileLockingVariable(),
        MoveInaccuracyVariable(),
        MoveInaccuracyVariable2(),
        NameVariable(),
        OnGroundVariable(),
        PingVariable(),
        PlayerFlagVariable(),
        PlayerIntVariable(),
        PlayerStat(),
        PlayerStateVariable(),
        PositionRotationVariable(),
        RecoilKeyframesVariable(),
        ScopeZoomVariable(),
        SneakFinalInaccuracyVariable(),
        SneakInaccuracyVariable(),
        SneakingCheck(),
        SpeedMagnitude(),
        SpeedVariable(),
        SprintingVariable(),
        StackIntVariable(),
        StandFinalInaccuracyVariable(),
        StandInaccuracyVariable(),
        TickDelayVariable(),
        UuidVariable(),
    ).associateBy { it.name }

    /**
     * Exact lookup in the map; returns null when no variable has that name.
     */
    fun find(name: String): Variable? = variables[name]

    /**
     * The same lookup as find, under a second name.
     */
    fun findVariable(name: String): Variable? = find(name)
}
