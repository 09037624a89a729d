/*
 * Tree node whose children are the given list, exposed read-only as dataList.
 */
package group.taczexpands.dist

class DataEntryList(private val _dataList: List<TreeNode>): TreeNode() {
    val dataList: List<TreeNode>
        get() = _dataList
}
