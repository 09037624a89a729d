package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SkillConfig(
    @SerialName("Name") val name: String,
    @SerialName("Lore") val lore: String,
    @SerialName("Guns") val guns: List<String>? = null,
    @SerialName("Attachments") val attachments: List<String>? = null,
    @SerialName("Trigger") val trigger: String,
    @SerialName("Flags") val flags: SkillFlags,
    @SerialName("Conditions") val conditions: List<Condition>,
    @SerialName("Actions") val actions: List<Effect>,
    @SerialName("ReverseActions") val reverseActions: List<Effect>? = null,
) {
    fun hasFlag(flag: SkillFlag) = flags.flagSet().contains(flag)
    val hasReverseActions get() = reverseActions?.isNotEmpty() == true

    companion object {
        // Sample config using default flags and the registry's conditions and actions.
        val EXAMPLE = SkillConfig(
            name = StringDecoder.decode("", longArrayOf()),
            lore = StringDecoder.decode("", longArrayOf()),
            guns = listOf(StringDecoder.decode("", longArrayOf())),
            attachments = listOf(StringDecoder.decode("", longArrayOf())),
            trigger = StringDecoder.decode("", longArrayOf()),
            flags = SkillFlags(),
            conditions = RegistryExporter.conditions,
            actions = RegistryExporter.actions,
            reverseActions = null
        )
    }
}
