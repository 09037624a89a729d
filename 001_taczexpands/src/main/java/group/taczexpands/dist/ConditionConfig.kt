/*
 * Serializable named group of conditions; both properties have no defaults.
 */
package group.taczexpands.dist

import kotlinx.serialization.Serializable

@Serializable
data class ConditionConfig(
    val name: String,
    val conditions: List<Condition>
)
