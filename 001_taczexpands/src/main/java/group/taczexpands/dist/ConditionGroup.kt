/*
 * A serializable condition, tagged "Variables", that passes only when every listed variable spec
 * matches one target entity, chosen through the optional selector or defaulting to the context's
 * player.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.world.entity.Entity

@Serializable
@SerialName("Variables")
data class ConditionGroup(
    val variables: List<VariableSpec>,
    val selector: EntitySelector? = null
) : Condition {

    override fun matches(context: ActionContext): Boolean {
        // Falls back to the context's player when the selector yields no entity
        val target = DisplayFactory.createDefault(selector, context).selectEntity(context) ?: context.player as Entity
        // Kotlin's all returns true for an empty list, so a group with no variables always
        // matches.
        return variables.all { variable -> variable.matches(context, target) }
    }

    companion object {
        val EXAMPLE = ConditionGroup(
            variables = listOf(VariableSpec()),
        )
    }
}
