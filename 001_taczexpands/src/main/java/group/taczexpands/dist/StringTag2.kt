/*
 * Stores a nullable string under this key of a CompoundTag, using a separate call for null; reads
 * return null unless has(tag) is true.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

class StringTag2(name: String): AbstractNamedEvent<String?>(name) {
    override val tagType = Tag.TAG_STRING.toInt()

    override fun set(tag: CompoundTag, value: String?) {
        if (value != null) tag.m_128359_(this.key, value)
        else tag.m_128473_(this.key)
    }

    override fun get(tag: CompoundTag?): String? {
        if (!has(tag)) return null
        // The !! assumes has rejects a null tag.
        return tag!!.m_128461_(this.key)
    }
}
