package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

class CompoundProperty(key: String, compoundSupplier: () -> CompoundTag?) :
    NbtDefaultSetting<CompoundTag?>(key, compoundSupplier) {
    // 10 is the NBT type id of a compound tag
    override val tagType: Int = 10

    override operator fun set(compound: CompoundTag, value: CompoundTag?) {
        compound.m_128365_(this.key, value as Tag)
    }

    override operator fun get(compound: CompoundTag?): CompoundTag {
        return compound!!.m_128469_(this.key)
    }
}
