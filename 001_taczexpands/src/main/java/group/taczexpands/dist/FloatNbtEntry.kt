package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag

class FloatNbtEntry(key: String, getDefaultValue: () -> Float): NbtDefaultSetting<Float>(key, getDefaultValue) {
    override fun get(tag: CompoundTag?): Float {
        return tag!!.m_128457_(key)
    }

    override fun set(tag: CompoundTag, value: Float) {
        tag.m_128350_(key, value)
    }

    // NBT type id of a float tag
    override val tagType: Int = 5
}
