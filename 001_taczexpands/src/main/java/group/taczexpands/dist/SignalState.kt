/*
 * Matches when the remaining time that SignalManager reports for a named signal passes a check
 * against an integer range written as text, so the condition can be serialized as just its two
 * strings.
 */
package group.taczexpands.dist

import com.mojang.brigadier.StringReader

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

import net.minecraft.commands.arguments.RangeArgument

private const val EMPTY = ""

@Serializable
@SerialName("SignalState")
data class SignalState(val signal: String, val range: String) : Condition {
    /**
     * The range is parsed once, when the object is built, and is left out of serialization, so a
     * malformed range string fails at construction rather than at each match; equals and hashCode
     * compare only signal and range.
     */
    @Transient
    val timeRange = RangeArgument.Ints().parse(StringReader(range))
    override fun matches(context: ActionContext): Boolean {
        val remainingTime = SignalManager.getRemainingTime(signal)
        return timeRange.m_55390_(remainingTime)
    }

    override fun hashCode(): Int {
        return signal.hashCode() * 31 + range.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignalState) return false

        if (signal != other.signal) return false
        if (range != other.range) return false

        return true
    }

    companion object {
        val EXAMPLE by lazy { SignalState(EMPTY, EMPTY) }
    }
}
