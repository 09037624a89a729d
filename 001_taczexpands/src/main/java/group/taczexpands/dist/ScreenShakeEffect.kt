/*
 * Sends a screen shake to each player the selector picks. start builds the selector holder, and
 * execute resolves it and sends the packet.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerPlayer

// Shakes the screen of each selected player
@Serializable
@SerialName("ScreenShake")
data class ScreenShakeEffect(
    val shakeType: Int = 0,
    val amplitude: Float = 1f,
    val frequency: Float = 1f,
    val duration: Int = 20,
    val pitchScale: Float = 1f,
    val yawScale: Float = 1f,
    val rollScale: Float = 1f,
    val fadeOut: Boolean = true,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode =
        EffectSelectorHolder(DisplayFactory.createDefault(selector, context))

    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        // One packet built from the effect's fields serves every selected player.
        val params = ShakeParams(shakeType, amplitude, frequency, duration, pitchScale, yawScale, rollScale, fadeOut)
        // Selected entities that aren't server players are skipped.
        node.resolve().selectEntities(context).forEach { if (it is ServerPlayer) NetworkSender.sendToPlayer(params, it) }
    }

    companion object {
        /**
         * An instance with every field at its default: type 0, amplitude and frequency 1, 20
         * ticks, fading out.
         */
        val EXAMPLE = ScreenShakeEffect()
    }
}
