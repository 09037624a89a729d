/*
 * Stores compound-tag values for a field under a TypedSavedData manager. Values are read and
 * written in a CompoundTag by key, and the default is a new empty compound.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

class CompoundTagField2(
    manager: TypedSavedData,
    field: String,
    values: MutableMap<String, CompoundTag>
) : EntityValue<CompoundTag>(manager, field, values) {

    override val tagType: Int = Tag.TAG_COMPOUND.toInt()

    override fun get(tag: CompoundTag, key: String): CompoundTag {
        return tag.m_128469_(key)
    }

    override fun set(tag: CompoundTag, key: String, value: Any) {
        // The cast throws ClassCastException when value is not a CompoundTag.
        tag.m_128365_(key, value as CompoundTag)
    }

    override fun getDefaultValue(): CompoundTag {
        return CompoundTag()
    }
}
