/*
 * Binds one CompoundTag key to a nullable nested compound; set handles a null value on a separate
 * branch.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

class CompoundTagField(key: String) : AbstractNamedEvent<CompoundTag?>(key) {
    override val tagType: Int = Tag.TAG_COMPOUND.toInt()

    override fun set(tag: CompoundTag, value: CompoundTag?) {
        if (value != null) {
            tag.m_128365_(this.key, value)
        } else {
            tag.m_128473_(this.key)
        }
    }

    protected override fun get(tag: CompoundTag?): CompoundTag? {
        // has runs first, so tag!! is reached only after has accepts the tag.
        return if (!this.has(tag)) null else tag!!.m_128469_(this.key)
    }
}
