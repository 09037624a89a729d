/*
 * Says which entity an action refers to.
 */
package group.taczexpands.dist

enum class EntityTarget {
    SELF, TARGET;

    /**
     * Returns the constant's name unchanged.
     */
    fun typeName(): String = name
}
