/*
 * Reads and writes one integer under a fixed key in a CompoundTag and reports the int tag type.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

class IntNbtValue(key: String, defaultValue: () -> Int) : NbtDefaultSetting<Int>(key, defaultValue) {
    override val tagType: Int = Tag.TAG_INT.toInt()

    override fun get(tag: CompoundTag?): Int {
        // Throws on a null tag.
        return tag!!.getInt(key)
    }

    override fun set(tag: CompoundTag, value: Int) {
        tag.putInt(key, value)
    }
}
