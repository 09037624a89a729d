/*
 * Condition, serialized under the name IsBraced, that matches when isFacingBlockSolid for the
 * context's player equals the stored `is` value, so false matches the opposite case.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("IsBraced")
data class BracedFlag(val `is`: Boolean) : Condition {
    override fun matches(context: ActionContext): Boolean = isFacingBlockSolid(context.player) == this.`is`

    override fun toString(): String = "IsBraced(is=${`is`})"

    companion object {
        val EXAMPLE: BracedFlag = BracedFlag(true)
    }
}
