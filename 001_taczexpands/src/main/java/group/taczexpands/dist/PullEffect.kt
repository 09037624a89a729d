package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3

// Throws a grapple hook along each selected entity's look, up to the hook's length: it catches the entity it meets
// (EntityHook) or else the block (GrappleHookState); the hook then pulls each server tick until it ends or is released
@Serializable
@SerialName("Pull")
data class PullEffect(
    val hook: HookData = HookData(),
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode =
        EffectSelectorHolder(DisplayFactory.createDefault(selector, context))

    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        for (from in node.resolve().selectEntities(context)) {
            if (from !is LivingEntity) continue
            val target = raycastEntity(from, hook.maxLength) { it is LivingEntity }
            if (target is LivingEntity) {
                ClientTicker.entityHooks += EntityHook(from, target, hook)
                continue
            }
            val hit = rayTraceBlocks(from, hook.maxLength, 1f, false) as? BlockHitResult ?: continue
            if (hit.m_6662_() != HitResult.Type.BLOCK) continue
            // The rope ends in the middle of the free block before the face it caught: the hook's sight test needs a free end
            val front = hit.m_82425_().m_121945_(hit.m_82434_())
            val to = Vec3(front.m_123341_() + 0.5, front.m_123342_() + 0.5, front.m_123343_() + 0.5)
            ClientTicker.grappleHookStates += GrappleHookState(from, hit.m_82425_(), to, hook, hit)
        }
    }

    companion object {
        val EXAMPLE = PullEffect()
    }
}
