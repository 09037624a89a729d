/*
 * Sends a sound packet for each entity the selector picks. start builds the selector holder, and
 * execute resolves it.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Plays (or stops) a sound group on the clients around each selected entity; the sound follows that entity
@Serializable
@SerialName("Sound")
data class SoundEffect(
    val sound: String,
    val group: String = "",
    val action: String = "",
    val sourceType: Int = 0,
    val distance: Int = 0,
    val volume: Float = 1f,
    val pitch: Float = 1f,
    val mono: Boolean = false,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode =
        EffectSelectorHolder(DisplayFactory.createDefault(selector, context))

    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        for (entity in node.resolve().selectEntities(context)) {
            // Besides the sound fields, the packet carries the entity's current position and its
            // id, which tie the sound to that entity.
            val packet = PlaySoundPacket(action, group, sound, sourceType, distance, volume, pitch, mono, entity.m_20182_(), entity.m_19879_())
            NetworkSender.sendToTracking(packet, entity)
        }
    }

    companion object {
        /**
         * An instance with a blank sound and every other field at its default.
         */
        val EXAMPLE = SoundEffect("")
    }
}
