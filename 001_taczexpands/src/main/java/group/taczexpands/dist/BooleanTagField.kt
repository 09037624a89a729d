/*
 * Stores a Boolean as a byte tag under this field's key; get yields null whenever has reports the
 * key missing.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

class BooleanTagField(path: String) : AbstractNamedEvent<Boolean>(path) {
    override val tagType: Int = Tag.TAG_BYTE.toInt()

    /**
     * A null value takes the second call, so null itself is never written.
     */
    override fun set( tag: CompoundTag, value: Boolean?) =
        if (value != null) tag.m_128379_(key, value) else tag.m_128473_(key)

    protected override fun get(rootTag: CompoundTag?): Boolean? =
        if (has(rootTag)) rootTag!!.m_128471_(key) else null
}
