/*
 * Stores a ResourceLocation as a string under its key in a CompoundTag, read back by get and
 * written or removed by set.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag
import net.minecraft.resources.ResourceLocation

class ResourceLocationTag(key:String):AbstractNamedEvent<ResourceLocation>(key) {
    override val tagType: Int = Tag.TAG_STRING.toInt()

    override fun get(tag:CompoundTag?): ResourceLocation?{
        if(!has(tag))return null
        return (ResourceLocation(tag!!.m_128461_(this.key)))
    }
    override operator fun set(tag:CompoundTag,value:ResourceLocation?){
        // A null value removes the key, so a later get returns null.
        if(value==null){
            tag.m_128473_(this.key)
        }else{
            tag.m_128359_(this.key,value.toString())
        }
    }
}
