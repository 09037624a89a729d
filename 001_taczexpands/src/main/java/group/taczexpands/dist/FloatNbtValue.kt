/*
 * Maps one key of a CompoundTag to a nullable Float and reports the float tag type to its base
 * class.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

class FloatNbtValue(key: String):AbstractNamedEvent<Float>(key){
    override val tagType: Int = Tag.TAG_FLOAT.toInt()
    override fun get(tag: CompoundTag?): Float? {
        if(!this.has(tag))
            return null
        return tag!!.m_128457_(this.key)
    }

    /**
     * A null value takes the m_128473_ branch on the key instead of writing a number.
     */
    override fun set(tag:CompoundTag, value:Float?){
        value?.let(){
            tag.m_128350_(key,it)
        }?:tag.m_128473_(key)
    }
}
