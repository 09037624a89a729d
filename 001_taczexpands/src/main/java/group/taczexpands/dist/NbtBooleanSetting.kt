package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag

class NbtBooleanSetting(key: String, defaultValue: () -> Boolean) : NbtDefaultSetting<Boolean>(key, defaultValue) {
    // NBT byte tag type
    override val tagType: Int = 1
    override fun set(tag: CompoundTag, value: Boolean) {
        tag.m_128379_(key, value)
    }

    override fun get(tag: CompoundTag?): Boolean {
        return tag!!.m_128471_(key)
    }
}
