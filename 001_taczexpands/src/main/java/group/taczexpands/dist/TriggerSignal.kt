/*
 * Serializable effect, tagged "TriggerSignal", that emits a named signal through SignalManager for
 * a duration that defaults to 20, with an optional delay.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.`IAccessorGunDisplay$StringDecoder`
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("TriggerSignal")
data class TriggerSignal(
    val signal: String,
    val duration: Int = 20,
    override val delay: Int? = null
) : Effect {
    /**
     * Ignores the trigger, context and node; only the signal and duration are passed on.
     */
    override fun execute(expandTrigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        SignalManager.emitSignal(signal, duration)
    }

    companion object {
        val EXAMPLE = TriggerSignal(`IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()))
    }
}
