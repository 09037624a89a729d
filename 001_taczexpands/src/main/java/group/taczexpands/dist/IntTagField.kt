/*
 * Reads and writes one integer value under a fixed key in a CompoundTag, declaring TAG_INT as its
 * tag type.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

/**
 * 整型 NBT 字段.
 */
class IntTagField(key: String) : AbstractNamedEvent<Int>(key){
    override val tagType: Int = Tag.TAG_INT.toInt()

    override fun get(tag: CompoundTag?): Int? {
        // The value is read only when has accepts the tag; otherwise get returns null.
        return if (this.has(tag)) {
            tag!!.m_128451_(this.key)
        } else {
            null
        }
    }

    /**
     * A null value writes nothing and instead calls m_128473_ with the key alone.
     */
    override operator fun set(tag: CompoundTag, integer: Int?) {
        if (integer != null) {
            tag.m_128405_(key, integer)
        } else {
            tag.m_128473_(key)
        }
    }
}
