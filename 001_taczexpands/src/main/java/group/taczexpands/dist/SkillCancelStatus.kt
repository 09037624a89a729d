/*
 * Holds a skill name together with a duration that can change after construction.
 */
package group.taczexpands.dist

data class SkillCancelStatus(
    // 技能名称
    val skill: String,
    // 持续时间
    var duration: Int
)
