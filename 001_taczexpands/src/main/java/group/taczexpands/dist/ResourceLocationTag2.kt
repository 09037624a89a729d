/*
 * NBT setting that stores a ResourceLocation as its string form under key and parses that string
 * back on read, reporting the string tag type.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag
import net.minecraft.resources.ResourceLocation

class ResourceLocationTag2(key: String, defaultValue: () -> ResourceLocation) :
    NbtDefaultSetting<ResourceLocation>(key, defaultValue) {
    override val tagType: Int = Tag.TAG_STRING.toInt()

    override operator fun set(tag: CompoundTag, value: ResourceLocation) {
        tag.m_128359_(key, value.toString())
    }

    override operator fun get(tag: CompoundTag?): ResourceLocation {
        // tag!! throws on a null tag instead of falling back to defaultValue.
        return ResourceLocation(tag!!.m_128461_(key))
    }
}
