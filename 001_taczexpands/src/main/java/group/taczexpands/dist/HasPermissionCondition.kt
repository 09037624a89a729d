/*
 * Defines a serializable Condition, tagged "HasPermission", that asks EntityBridge whether the
 * context's player holds a permission node, but only when hasBukkit() is true; otherwise it always
 * returns false. The player is cast with as Player, so a non-Player value throws instead of
 * yielding false.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay
import group.taczexpands.dist.BukkitDetector.hasBukkit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import net.minecraft.world.entity.player.Player

@Serializable
@SerialName("HasPermission")
data class HasPermissionCondition(val node: String) : Condition {
    // Permission nodes can only be checked when Bukkit is present
    override fun matches(context: ActionContext): Boolean = if(hasBukkit()) EntityBridge.playerHasPermission(context.player as Player, this.node) else false

    companion object {
        private val strings = arrayOf(
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        )

        /**
         * Built eagerly when the companion initializes, just after strings.
         */
        private val EXAMPLE = HasPermissionCondition(strings[3])
        val example: HasPermissionCondition get() = EXAMPLE

    }
}
