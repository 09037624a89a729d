/*
 * Immutable pairing of an ExpandTrigger with an integer slot, compared by value.
 */
package group.taczexpands.dist

data class SkillMagicNumPair(val skill: ExpandTrigger, val slot: Int)
