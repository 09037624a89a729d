/*
 * Defines a serializable effect that runs a named MythicMobs skill on the entities picked by an
 * optional caster selector. start builds a selector holder that execute later receives, resolves
 * and uses to select targets. For each target, execute substitutes args into the parameter keys
 * and values, then invokes the skill with the context player.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MythicMobsSkill")
data class MythicMobsSkill(
    val name: String,
    val caster: EntitySelector? = null,
    val parameters: Map<String, String>? = null,
    val args: List<String>? = null,
    override val delay: Int? = null
) : Effect {
    /**
     * The node returned here is the one execute resolves, and caster is passed through even when
     * null.
     */
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode =
        EffectSelectorHolder(DisplayFactory.createDefault(caster, context))

    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        node.resolve().selectEntities(context).forEach { target ->
            if (BukkitDetector.hasBukkit() && ServerConfig.isMythicMobsEnabled()) {
                val playerEnt = context.player
                // Entries whose key or value cannot be substituted are dropped
                val processedParams = parameters?.mapNotNull { (key, value) ->
                    val processedKey = TaczExpressionEvaluator.substituteArguments(key, args, context, target)
                    // The value is only substituted after its key succeeds, so a failing key drops
                    // the pair without evaluating the value.
                    val processedValue = if (processedKey != null) {
                        TaczExpressionEvaluator.substituteArguments(value, args, context, target)
                    } else null
                    if (processedKey != null && processedValue != null) processedKey to processedValue else null
                }?.toMap(LinkedHashMap())
                SkillInvoker.runSkill(name, target, playerEnt, processedParams)
            }
        }
    }

    companion object {
        val EXAMPLE = MythicMobsSkill(name = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()))
    }
}
