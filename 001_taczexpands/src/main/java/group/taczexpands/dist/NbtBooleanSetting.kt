/*
 * Stores a boolean setting under its key in a CompoundTag and declares the byte tag type.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

class NbtBooleanSetting(key: String, defaultValue: () -> Boolean) : NbtDefaultSetting<Boolean>(key, defaultValue) {
    override val tagType: Int = Tag.TAG_BYTE.toInt()
    override fun set(tag: CompoundTag, value: Boolean) {
        tag.m_128379_(key, value)
    }

    override fun get(tag: CompoundTag?): Boolean {
        // The tag must not be null; null throws NullPointerException.
        return tag!!.m_128471_(key)
    }
}
