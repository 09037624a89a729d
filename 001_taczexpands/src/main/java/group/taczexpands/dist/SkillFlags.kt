/*
 * Holds a skill's Flags block as read from its data file; each key falls back to the default shown
 * when it is absent. The fields are private and read through plain getters, which SkillFlag's
 * lambdas call. flagSet compares each flag's value with DEFAULT's and keeps the flags that differ.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SkillFlags(
    @SerialName("CooldownTicks") private val cooldownTicks: Int = 0,
    @SerialName("CooldownGroup") private val cooldownGroup: String? = null,
    @SerialName("Probability") private val probability: Int = 100,
    @SerialName("RepeatCount") private val repeatCount: Int = 0,
    @SerialName("RepeatInterval") private val repeatInterval: Int = 0,
    @SerialName("TickInterval") private val tickInterval: Int = 0,
    // AND (the default), OR, or an expression over the conditions' results
    @SerialName("ConditionLogic") private val conditionLogic: String = StringDecoder.decode("", longArrayOf()),
    @SerialName("UseRegex") private val useRegex: Boolean = false,
) {
    fun cooldownTicks() = cooldownTicks
    fun cooldownGroup() = cooldownGroup
    fun probability() = probability
    fun repeatCount() = repeatCount
    fun repeatInterval() = repeatInterval
    fun tickInterval() = tickInterval
    fun conditionLogic() = conditionLogic
    fun useRegex() = useRegex

    // The flags set away from their defaults
    fun flagSet(): Set<SkillFlag> = SkillFlag.entries.filterTo(mutableSetOf()) { it.value(this) != it.value(DEFAULT) }

    companion object {
        /**
         * Built with every default, so flagSet on a block setting only Probability 50 gives just
         * PROBABILITY, and on an empty block gives an empty set.
         */
        private val DEFAULT = SkillFlags()
    }
}
