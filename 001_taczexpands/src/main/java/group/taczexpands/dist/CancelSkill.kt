/*
 * Defines a serializable effect that cancels a named skill on chosen server players. start wraps
 * the optional selector in a tree node, and execute resolves that node to pick the targets.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import net.minecraft.server.level.ServerPlayer

/**
 * 取消技能效果
 * 取消选择到的玩家的指定技能
 *
 * @property skillName 要取消的技能名称
 * @property duration 持续时间
 * @property selector 选择器
 */
@Serializable
@SerialName("CancelSkill")
data class CancelSkill(
    val skillName: String,
    val duration: Int = 0,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {
    
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode {
        return EffectSelectorHolder(DisplayFactory.createDefault(selector, context))
    }
    
    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        // Targets come from the node built in start, so execute depends on receiving that node;
        // entities that are not server players are skipped below.
        val targets = node.resolve().selectEntities(context)
        
        for (target in targets) {
            if (target is ServerPlayer) {
                // The duration defaults to 0 when not given.
                ChainRegistry.cancelSkill(target, skillName, duration)
            }
        }
    }

    companion object {
        val example = CancelSkill(
            skillName = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        )
    }
}
