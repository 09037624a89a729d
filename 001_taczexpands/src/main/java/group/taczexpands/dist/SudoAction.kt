/*
 * Serializable effect that sends an animation request carrying its action and signal to players
 * matched by a selector; start wraps the selector built from this effect's selector and the
 * context in a tree node, and execute later resolves that node.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerPlayer

@Serializable
@SerialName("SudoAction")
data class SudoAction(
    val action: AnimationRequest.Action,
    val signal: Int = 0,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {

    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode =
        EffectSelectorHolder(DisplayFactory.createDefault(selector, context))

    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        val res = node.resolve().selectEntities(context)
        for (entity in res) {
            // Entities that are not server players are skipped.
            if (entity is ServerPlayer) {
                NetworkSender.sendToPlayer(AnimationRequest(action, signal), entity)
            }
        }
    }

    companion object {
        /**
         * One shared instance with the Inspect action and default signal 0.
         */
        private val EXAMPLE = SudoAction(AnimationRequest.Action.Inspect)
        fun getExample(): SudoAction = EXAMPLE
    }
}
