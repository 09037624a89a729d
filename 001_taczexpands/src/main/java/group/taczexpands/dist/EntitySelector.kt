package group.taczexpands.dist

import kotlinx.serialization.Serializable

// Which entities an action runs on: a selector type with its parameters, picked around its source (the player when absent)
@Serializable
data class EntitySelector(
    private val type: SelectorType = SelectorType.SELF,
    private val params: Map<String, String> = emptyMap(),
    private val args: List<String>? = null,
    private val source: EntitySelector? = null,
    private val cache: Boolean = false,
) {
    fun type() = type
    fun params() = params
    fun arguments() = args
    fun source() = source
    fun shouldCache() = cache

    companion object {
        fun defaultSelector() = EntitySelector(SelectorType.SELF)
        fun fallbackSelector() = EntitySelector(SelectorType.NULL)
    }
}
