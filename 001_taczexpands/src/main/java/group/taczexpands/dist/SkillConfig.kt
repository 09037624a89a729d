/*
 * Holds one skill definition read through kotlinx.serialization, with capitalized JSON keys set by
 * @SerialName. Flag checks go through SkillFlags.flagSet(), and the companion keeps a lazily built
 * example.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Guns, Attachments and ReverseActions may be left out of the input because they default to null;
 * every other key must be present.
 */
@Serializable
data class SkillConfig(
    @SerialName("Name") val name: String,
    @SerialName("Lore") val loreText: String,
    @SerialName("Guns") val guns: List<String>? = null,
    @SerialName("Attachments") val attachments: List<String>? = null,
    @SerialName("Trigger") val triggerText: String,
    @SerialName("Flags") val flags: SkillFlags,
    @SerialName("Conditions") val conditionList: List<Condition>,
    @SerialName("Actions") val actionList: List<Effect>,
    @SerialName("ReverseActions") val reverseActions: List<Effect>? = null,
) {
    /**
     * Calls flags.flagSet() on every check.
     */
    fun hasFlag(flag: SkillFlag) = flags.flagSet().contains(flag)
    /**
     * Returns false both when ReverseActions is null and when it is an empty list.
     */
    fun hasReverseActions() = reverseActions?.isNotEmpty() == true

    /**
     * EXAMPLE is built on first access, so RegistryExporter's conditions and actions are read at
     * that moment.
     */
    companion object {
        // Sample config using default flags and the registry's conditions and actions.
        val EXAMPLE by lazy { SkillConfig(
            name = StringDecoder.decode("", longArrayOf()),
            loreText = StringDecoder.decode("", longArrayOf()),
            guns = listOf(StringDecoder.decode("", longArrayOf())),
            attachments = listOf(StringDecoder.decode("", longArrayOf())),
            triggerText = StringDecoder.decode("", longArrayOf()),
            flags = SkillFlags(),
            conditionList = RegistryExporter.conditions,
            actionList = RegistryExporter.actions,
            reverseActions = null
        ) }
    }
}
