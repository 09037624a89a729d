/*
 * Defines a serializable Condition, tagged "BulletFlyingTime", whose range string is parsed once
 * at construction by RangeArgument.Ints into a MinMaxBounds.Ints, then checked against the
 * context's bullet; a malformed range makes construction throw.
 */
package group.taczexpands.dist

import com.mojang.brigadier.StringReader

import group.taczexpands.client.accessor.IAccessorGunDisplay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

import net.minecraft.advancements.critereon.MinMaxBounds
import net.minecraft.commands.arguments.RangeArgument

@Serializable
@SerialName("BulletFlyingTime")
data class BulletFlyingTimeCondition(val range : String): Condition {
    // Parsed once from the range string; not serialized
    @Transient
    val timeRange: MinMaxBounds.Ints = RangeArgument.Ints().parse(StringReader(range))

    /**
     * A null bullet reaches the elvis branch and throws with strings[2] rather than returning
     * false; a false result from m_55390_ passes through unchanged.
     */
    override fun matches(context: ActionContext): Boolean =
        context.bullet?.let { timeRange.m_55390_(it.f_19797_) } ?: throw Exception(strings[2])

    companion object {
        private val strings = arrayOf(
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        )

        // Lazy, so the strings[4] range is parsed only on first access of example.
        private val EXAMPLE by lazy { BulletFlyingTimeCondition(strings[4]) }
        val example: BulletFlyingTimeCondition get() = EXAMPLE
    }
}
