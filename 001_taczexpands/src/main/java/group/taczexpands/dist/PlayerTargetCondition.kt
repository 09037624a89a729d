/*
 * A serializable condition, tagged TargetIsPlayer, that matches an EntityHurtContext when "the
 * entity is a Player" equals the `is` flag. Any other context type throws an exception.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import net.minecraft.world.entity.player.Player

@Serializable
@SerialName("TargetIsPlayer")
data class PlayerTargetCondition(
    val `is`: Boolean,
) : Condition {
    override fun matches(context: ActionContext): Boolean {
        if (context is EntityHurtContext) {
            val entity = context.entity
            // Examples: is=false with a non-player entity matches through the second branch, while
            // is=true with a non-player reaches return false.
            if (`is` && entity is Player) {
                return true
            }
            if (!`is` && entity !is Player) {
                return true
            }
            return false
        } else {
            throw Exception(strings[1])
        }
    }

    override fun toString(): String = "TargetIsPlayer(is=" + `is` + ")"

    companion object {
        private fun initStrings(): Array<String> = arrayOf(StringDecoder.decode("", longArrayOf()),StringDecoder.decode("", longArrayOf()))
        private val strings: Array<String> = initStrings()
        /**
         * getExample always returns this one shared instance, built with is=true.
         */
        private val EXAMPLE: PlayerTargetCondition = PlayerTargetCondition(true)
        fun getExample(): PlayerTargetCondition = EXAMPLE
    }
}
