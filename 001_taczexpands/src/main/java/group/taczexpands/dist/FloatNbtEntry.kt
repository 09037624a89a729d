/*
 * Float NBT setting that reads and writes its key on a compound tag; get throws when given a null
 * tag.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

class FloatNbtEntry(key: String, getDefaultValue: () -> Float): NbtDefaultSetting<Float>(key, getDefaultValue) {
    override fun get(tag: CompoundTag?): Float {
        return tag!!.m_128457_(key)
    }

    override fun set(tag: CompoundTag, value: Float) {
        tag.m_128350_(key, value)
    }

    override val tagType: Int = Tag.TAG_FLOAT.toInt()
}
