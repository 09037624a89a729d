package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag

class CompoundTagField2(
    manager: TypedSavedData,
    field: String,
    values: MutableMap<String, CompoundTag>
) : EntityValue<CompoundTag>(manager, field, values) {

    // NBT type id of a compound tag
    override val tagType: Int = 10

    override fun get(tag: CompoundTag, key: String): CompoundTag {
        return tag.m_128469_(key)
    }

    override fun set(tag: CompoundTag, key: String, value: Any) {
        tag.m_128365_(key, value as CompoundTag)
    }

    override fun getDefaultValue(): CompoundTag {
        return CompoundTag()
    }
}
