/*
 * Serialized under the name Ignite, this effect has start wrap the selector, with a default
 * display built from the context, in a tree node, and execute resolve that node to choose which
 * entities burn, so start's result must reach execute.
 */
package group.taczexpands.dist

import group.taczexpands.server.accessor.IAccessorEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.world.entity.Entity

@Serializable
@SerialName("Ignite")
data class IgniteEffect(val time:Int, val extraDamage:Float = 0f, val selector:EntitySelector? = null, override val delay:Int? = null):Effect{
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode {
        return (EffectSelectorHolder(DisplayFactory.createDefault(selector,context)))
    }

    override fun execute(trigger: ExpandTrigger, context: ActionContext, tree: TreeNode) {
        val targets = tree.resolve().selectEntities(context)
        // sets each target on fire and stores the extra burn damage on it
        targets.forEach{
            it.m_7311_(time)
            (it as IAccessorEntity).`taczexpands$setIgniteExtraDamage`(extraDamage)
        }
    }

    companion object{
        /**
         * Uses time 5, with the defaults of zero extra damage, no selector and no delay.
         */
        val EXAMPLE = IgniteEffect(5)
    }
}
