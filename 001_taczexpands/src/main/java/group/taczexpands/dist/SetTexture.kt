/*
 * A serializable effect named SetTexture: start wraps a default display built from the selector in
 * a tree node, and execute later resolves that node to select entities. For each selected server
 * player holding a gun in the main hand, GunNbtHelper writes id into that stack's NBT.
 */
package group.taczexpands.dist

import com.tacz.guns.api.item.IGun

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import net.minecraft.server.level.ServerPlayer

@Serializable
@SerialName("SetTexture")
data class SetTexture(
    val id: String? = null,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {

    // Writes the texture id onto the gun held in the main hand of every selected player.
    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        val entities = node.resolve().selectEntities(context)
        for (entity in entities) {
            if (entity is ServerPlayer) {
                val mainHand = entity.m_21205_()
                // Main-hand stacks that are not guns are skipped, so this effect never writes to
                // them.
                val gun = IGun.getIGunOrNull(mainHand) ?: continue
                GunNbtHelper.setFireModeName(mainHand, id)
            }
        }
    }

    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode {
        return EffectSelectorHolder(DisplayFactory.createDefault(selector, context))
    }

    companion object {
        private val EXAMPLE = SetTexture(StringDecoder.decode("", longArrayOf()))
        /**
         * Every read returns the one shared EXAMPLE instance, which is an immutable data class.
         */
        val DEFAULT: SetTexture get() = EXAMPLE
    }
}
