/*
 * Serializable flash effect: start wraps a display built from the optional selector and context,
 * and execute later resolves that node to entities. Players receive a flash packet; mobs get a
 * blind time instead; other entities are ignored.
 */
package group.taczexpands.dist

import group.taczexpands.server.accessor.IAccessorLivingEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Mob

@Serializable
@SerialName("FlashEmitter")
data class FlashEmitter(
    val duration: Int = 100,
    val fadeIn: Int = 4,
    val fadeOut: Int = 20,
    val strength: Int = 100,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {
    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        node.resolve().selectEntities(context).forEach {
            if (it is ServerPlayer) {
                // Tick fields are multiplied by 50 for the packet, so the default duration 100
                // becomes 5000; strength passes unchanged.
                NetworkSender.sendToPlayer(
                    FlashPacket(duration * 50L, fadeIn * 50L, fadeOut * 50L, strength),
                    it
                )
            } else if (it is Mob) {
                // The blind time is set in raw ticks; the cast fails unless the mob implements
                // IAccessorLivingEntity.
                it.m_6710_(null)
                it.m_21574_().m_26789_()
                (it as IAccessorLivingEntity).`taczexpands$setBlindTime`(duration)
            }
        }
    }

    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode {
        return EffectSelectorHolder(DisplayFactory.createDefault(selector, context))
    }

    companion object {
        @JvmStatic
        val EXAMPLE = FlashEmitter(100)
    }
}
