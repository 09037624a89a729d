/*
 * A serializable condition, tagged "Time", holds a range string and matches when a time value from
 * the player's level, narrowed to Int, falls inside that range. The string is parsed once at
 * construction, so a malformed range throws there rather than in matches.
 */
package group.taczexpands.dist

import com.mojang.brigadier.StringReader
import group.taczexpands.client.accessor.IAccessorGunDisplay
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.commands.arguments.RangeArgument

@Serializable
@SerialName("Time")
data class TimeCondition(val range: String) : Condition {
    /**
     * Not serialized; it is rebuilt from range whenever an instance is created.
     */
    @Transient
    val timeRange = RangeArgument.Ints().parse(StringReader(range))

    override fun matches(context: ActionContext): Boolean {
        return timeRange.m_55390_(context.player.m_9236_().m_46468_().toInt())
    }

    override fun toString(): String = "Time(range=$range)"

    companion object {
        private val strings: Array<String> = initStrings()

        private fun initStrings(): Array<String> {
            return arrayOf(
                IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            )
        }

        val EXAMPLE by lazy { TimeCondition(strings[0]) }
    }
}
