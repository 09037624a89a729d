package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// One skill data file: skills, shared condition chains (ChainCondition `from`) and shared action groups (ChainAction `from`)
@Serializable
data class SkillData(
    @SerialName("Skills") val skills: List<SkillConfig> = emptyList(),
    @SerialName("Chains") val chains: List<ConditionConfig> = emptyList(),
    @SerialName("Groups") val groups: Map<String, ChainAction> = emptyMap(),
)
