package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag

class StringNbtValue(key: String, defaultValue: () -> String) : NbtDefaultSetting<String>(key, defaultValue) {

    // NBT tag type id for string tags
    override val tagType : Int = 8

    override fun get(tag : CompoundTag?) : String{
        return tag!!.m_128461_(key)
    }

    override fun set(tag : CompoundTag, value : String){
        tag.m_128359_(key, value)
    }

}
