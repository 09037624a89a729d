/*
 * Stores Float values in a CompoundTag under a key, as an EntityValue entry with default 0.0f and
 * tag type TAG_FLOAT.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

typealias FloatEntry = EntityValue<Float>

class FloatTagEntry : FloatEntry {
    constructor(parent: TypedSavedData, key: String, saved: MutableMap<String, Float>) : super(parent, key, saved)

    override fun getDefaultValue(): Float = 0.0f

    override val tagType: Int = Tag.TAG_FLOAT.toInt()

    // Narrows any Number, so a Double 1.5 becomes 1.5f; a non-Number fails the cast.
    override fun set(tag: CompoundTag, key: String, value: Any) = set(tag, key, (value as Number).toFloat())
    override fun get(tag: CompoundTag, key: String): Float = tag.m_128457_(key)
    protected fun set(tag: CompoundTag, key: String, value: Float) = tag.m_128350_(key, value)
}
