package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceLocation

class ResourceLocationTag2(key: String, defaultValue: () -> ResourceLocation) :
    NbtDefaultSetting<ResourceLocation>(key, defaultValue) {
    // NBT 字符串标签类型
    override val tagType: Int = 8

    override operator fun set(tag: CompoundTag, value: ResourceLocation) {
        tag.m_128359_(key, value.toString())
    }

    override operator fun get(tag: CompoundTag?): ResourceLocation {
        return ResourceLocation(tag!!.m_128461_(key))
    }
}
