/*
 * Groups an action context, a skill magic-number pair, and a mutable time counter.
 */
package group.taczexpands.dist

data class ContextSkillPair(
    val context: ActionContext,
    val skillMagicNumPair: SkillMagicNumPair,
    var time: Int
)
