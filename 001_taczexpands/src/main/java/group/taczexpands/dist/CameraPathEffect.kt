/*
 * Runs as an effect in two steps: start resolves the selector into a tree node, and execute, given
 * that node, builds one camera path packet and sends it to each selected entity that is a server
 * player.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerPlayer

// Sends each selected player a camera path to play, with whether it may still move and turn meanwhile
@Serializable
@SerialName("CameraPath")
data class CameraPathEffect(
    val paths: List<CameraPath> = emptyList(),
    val allowMove: Boolean = false,
    val allowRotate: Boolean = false,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode =
        EffectSelectorHolder(DisplayFactory.createDefault(selector, context))

    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        // Encoded once, and the same bytes go to every player; entities the selector picks that
        // are not players are skipped.
        val packet = S2CSendCameraPath(allowMove, allowRotate, paths).toBytes()
        node.resolve().selectEntities(context).forEach { if (it is ServerPlayer) NetworkSender.sendToPlayer(packet, it) }
    }

    companion object {
        val EXAMPLE = CameraPathEffect()
    }
}
