package group.taczexpands.dist

open class TreeNode {
    // Only valid on nodes that are also selector holders / data lists
    fun resolve() = (this as EffectSelectorHolder)._selector
    val children get() = (this as DataEntryList).dataList

    companion object {
        val EMPTY = TreeNode()
    }
}
