/*
 * A serializable effect that applies a list of modifier parameters. start builds one child node
 * per parameter, in parameter order, and execute later applies each parameter using the child at
 * the same index, so execute expects the node that start returned.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Modify")
data class Modify(
    @SerialName("params") val parameters: List<ModifierParameter>,
    override val delay: Int? = null
) : Effect {

    override fun start(trigger: ExpandTrigger, context: ActionContext) : TreeNode {
        return DataEntryList(parameters.map { EffectSelectorHolder(DisplayFactory.createDefault(it.selector, context)) })
    }

    /**
     * Each parameter is wrapped in its own try block, so a failing parameter is logged and skipped
     * while the remaining ones still run.
     */
    override fun execute(trigger: ExpandTrigger, context: ActionContext, entry: TreeNode) {
        for (i in parameters.indices) {
            try {
                parameters[i].applyToEntities(context, entry.children[i])
            } catch (e: Exception) {
                logger.error("Modify error " + parameters[i].name + ". Skipping. ", e)
            }
        }
    }

    companion object {
        /**
         * Because stringTable is a getter, each of the two reads here rebuilds and decodes all
         * nine entries.
         */
        val EXAMPLE = Modify(listOf(ModifierParameter(name = stringTable[7], expressionStr = stringTable[8])))

        // Encoded string constants, decoded on access
        private val stringTable: Array<String> get() = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
