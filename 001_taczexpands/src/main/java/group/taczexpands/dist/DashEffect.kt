/*
 * Builds a dash action: start fixes the targets when the skill fires, and execute, possibly after
 * a delay, pushes each target and records the dash in PlayerDashHandler so that overlapping dashes
 * are skipped.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerPlayer
import net.minecraftforge.server.ServerLifecycleHooks

// Dashes each selected player along its look at `speed` blocks a tick; a player still dashing (`duration` ticks) is left be
@Serializable
@SerialName("Dash")
data class DashEffect(
    val speed: Double = 1.0,
    val duration: Int = 10,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {
    /**
     * The node is built when the skill fires; with a null selector, DisplayFactory builds a
     * default from the context.
     */
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode =
        EffectSelectorHolder(DisplayFactory.createDefault(selector, context))

    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        for (player in node.resolve().selectEntities(context)) {
            // Skips non-server players and any player whose recorded dash has not reached its end
            // tick; an expired DashState is overwritten below.
            if (player !is ServerPlayer || PlayerDashHandler.activeDashes[player]?.isActive() == true) continue
            val velocity = PlayerDashHandler.getLookVector(player.m_146908_(), player.m_146909_()).m_82490_(speed)
            player.m_20256_(velocity)
            player.f_19812_ = true
            // Sends the same velocity to the player's client.
            NetworkSender.sendToPlayer(AnimationRequest(AnimationRequest.Action.SetVelocity, velocity = velocity), player)
            // Example: at server tick 1000 with the default duration of 10, isActive is true
            // through tick 1009.
            PlayerDashHandler.activeDashes[player] = DashState(ServerLifecycleHooks.getCurrentServer().m_129921_() + duration)
        }
    }

    companion object {
        /**
         * An instance with every default, at speed 1.0 for 10 ticks on the SELF selector.
         */
        val EXAMPLE = DashEffect()
    }
}
