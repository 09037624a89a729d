/*
 * String-valued NbtDefaultSetting that reads and writes its value under its key in a CompoundTag,
 * reporting Tag.TAG_STRING as its tag type.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

class StringNbtValue(key: String, defaultValue: () -> String) : NbtDefaultSetting<String>(key, defaultValue) {

    override val tagType : Int = Tag.TAG_STRING.toInt()

    override fun get(tag : CompoundTag?) : String{
        // The tag must be non-null here, since a null tag throws NullPointerException.
        return tag!!.m_128461_(key)
    }

    override fun set(tag : CompoundTag, value : String){
        tag.m_128359_(key, value)
    }

}
