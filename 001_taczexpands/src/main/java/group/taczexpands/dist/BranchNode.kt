/*
 * Defines a serializable Effect that tests a ChainCondition against the action context and runs
 * one of two optional ChainActions.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "Branch" is the type name written for this class when an Effect is serialized
 * polymorphically.
 */
@Serializable
@SerialName("Branch")
data class BranchNode(
    val chainCondition: ChainCondition,
    val succeeded: ChainAction? = null,
    val failed: ChainAction? = null,
    override val delay: Int? = null,
) : Effect {

    // Starts the succeeded action if the condition holds, otherwise the failed one
    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        if (chainCondition.matches(context)) {
            // A null action here or below means that outcome does nothing.
            succeeded?.execute(trigger, context)
        } else {
            failed?.execute(trigger, context)
        }
    }

    companion object {
        /**
         * Both actions are null, so executing this example has no effect whichever way the
         * condition goes.
         */
        private val EXAMPLE = BranchNode(ChainCondition.EXAMPLE)
        val exampleBranch get() = EXAMPLE
    }
}
