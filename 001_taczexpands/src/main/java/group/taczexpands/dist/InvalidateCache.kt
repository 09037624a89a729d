/*
 * Defines an effect that sends each selected server player a message to invalidate one named
 * client variable, or every variable when no name is given. The start method wraps a default
 * display built from the selector and context into a holder node, and execute resolves the node it
 * receives into entities for the context.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.`IAccessorGunDisplay$StringDecoder`
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerPlayer

/**
 * Every field defaults to null, so an object carrying only the serial name still deserializes.
 */
@Serializable
@SerialName("InvalidateCache")
data class InvalidateCache(
    val name: String? = null,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {

    /**
     * Sends one update per selected player.
     */
    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        for (entity in node.resolve().selectEntities(context)) {
            // Entities that are not server players get no message.
            if (entity !is ServerPlayer) continue
            // Without a name, every variable of the player is invalidated
            NetworkSender.sendToPlayer(
                if (name != null) {
                    VariableUpdate(VariableUpdate.Type.INVALIDATE_VARIABLE, name, strings[6])
                } else {
                    VariableUpdate(VariableUpdate.Type.INVALIDATE_ALL_VARIABLE, strings[7], strings[8])
                },
                entity)
        }
    }

    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode {
        return EffectSelectorHolder(DisplayFactory.createDefault(selector, context))
    }

    companion object {
        /**
         * Built once with the companion object; execute passes entries 6 to 8 as extra message
         * arguments.
         */
        private val strings = arrayOf(
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf())
        )

        /**
         * All fields are null, and getExample returns this one shared instance.
         */
        private val EXAMPLE = InvalidateCache()

        fun getExample() = EXAMPLE
    }
}
