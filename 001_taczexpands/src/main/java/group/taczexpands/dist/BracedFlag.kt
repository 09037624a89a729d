package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("IsBraced")
data class BracedFlag(val `is`: Boolean) : Condition {
    override fun matchesPlayer(context: ActionContext): Boolean = context.player.isFacingBlockSolid == this.`is`

    override fun toString(): String = "IsBraced(is=${`is`})"

    companion object {
        val EXAMPLE: BracedFlag = BracedFlag(true)
    }
}
