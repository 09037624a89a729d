/*
 * Defines a serializable effect, tagged "Chain", that runs its inline effects and then the effects
 * of a group looked up by name in ChainRegistry. The execute method runs the whole chain once, or
 * repeat times, and a positive repeatDelay spreads those runs out through the scheduler. Each
 * action is wrapped separately, so an exception is printed and the remaining actions still run.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Chain")
data class ChainAction(
    val actions: List<Effect>? = null,
    val from: String? = null,
    val repeat: Int = 0,
    val repeatDelay: Int? = 0,
    override val delay: Int? = null
) : Effect {

    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode {
        return super.start(trigger, context)
    }

    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        val function = { executeChain(this, trigger, context) }
        // A repeat of zero or below still runs the chain once, while a repeat of 3 runs it three
        // times.
        if (repeat > 0) {
            for (i in 0 until repeat) {
                if (repeatDelay != null && repeatDelay > 0) {
                    // Each repetition is scheduled repeatDelay * i ticks after the first
                    scheduleShotWithoutCallback(trigger, context.player, repeatDelay * i, { _ -> function(); })
                } else {
                    function()
                }
            }
        } else {
            function()
        }
    }

    companion object {

        // Runs the inline actions, then the actions of the registered group named by "from"
        private fun executeChain(chain: ChainAction, trigger: ExpandTrigger, context: ActionContext) {
            chain.actions?.forEach { action ->
                try {
                    action.execute(trigger, context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            chain.from?.let { groupName ->
                val group = ChainRegistry.groups[groupName]
                group?.actions?.forEach { action ->
                    try {
                        action.execute(trigger, context)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Executing this instance does nothing, because it has no actions and no group.
         */
        val example = ChainAction(actions = emptyList())
    }
}
