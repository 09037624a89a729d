package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag

class IntNbtValue(key: String, defaultValue: () -> Int) : NbtDefaultSetting<Int>(key, defaultValue) {
    override val tagType: Int = 3

    override fun get(tag: CompoundTag?): Int {
        return tag!!.getInt(key)
    }

    override fun set(tag: CompoundTag, value: Int) {
        tag.putInt(key, value)
    }
}
