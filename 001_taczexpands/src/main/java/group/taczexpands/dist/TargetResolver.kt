/*
 * Resolves the entity an expression refers to by reading variables from its data accessor. For
 * SELF or TARGET it tries a variable holding an Entity, then falls back to an ActionContext
 * variable's player or entity, and throws if both fail.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity

/**
 * Target resolver — resolves the self or target entity of an expression.
 */
object TargetResolver {
/**
 * Names come from strings by index: 4 then 5 for SELF, 6 then 7 for TARGET, and index 8 is the
 * exception message. A variable of another type counts as absent, because the safe casts yield
 * null.
 */
fun resolveTarget(expr: Expression, target: EntityTarget): Entity {
    return when (target) {
        EntityTarget.SELF -> getVariable(expr, strings[4]) as? Entity
            ?: (getVariable(expr, strings[5]) as? ActionContext)?.player
            ?: throw NullPointerException(strings[8])

        EntityTarget.TARGET -> getVariable(expr, strings[6]) as? Entity
            ?: (getVariable(expr, strings[7]) as? ActionContext)?.entity
            ?: throw NullPointerException(strings[8])
    }
}

fun getVariable(expr: Expression, name: String): Any? =
    expr.dataAccessor.getData(name).value

private val strings = arrayOf<String>(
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
}
