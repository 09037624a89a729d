/*
 * Binds one NBT key to a compound value: set writes the given tag under the key, get reads the
 * nested compound back, and tagType reports the compound tag id.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

class CompoundProperty(key: String, compoundSupplier: () -> CompoundTag?) :
    NbtDefaultSetting<CompoundTag?>(key, compoundSupplier) {
    override val tagType: Int = Tag.TAG_COMPOUND.toInt()

    override operator fun set(compound: CompoundTag, value: CompoundTag?) {
        compound.m_128365_(this.key, value as Tag)
    }

    override operator fun get(compound: CompoundTag?): CompoundTag {
        // The non-null assertion means a null compound throws NullPointerException instead of
        // yielding a default.
        return compound!!.m_128469_(this.key)
    }
}
