package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.world.item.ItemStack

sealed class NamedValueBase<T>(val key: String, val defaultValue: () -> T) {
    fun getOrDefault(tag: CompoundTag?): T {
        if (tag.has().not()) return defaultValue()
        return get(tag)
    }

    abstract fun set(tag: CompoundTag, value: T)

    fun set(stack: ItemStack, value: T) {
        val tag = stack.m_41784_()
        set(tag, value)
    }

    protected abstract fun get(tag: CompoundTag?): T

    fun ItemStack.has(): Boolean = m_41783_().has()

    fun CompoundTag?.has(): Boolean = this?.m_128425_(key, tagType) ?: false

    fun ItemStack.unset() = m_41783_().unset()

    fun CompoundTag?.unset() {
        if (this == null) return
        m_128473_(key)
    }

    fun ItemStack.getOrDefault(): T = getOrDefault(m_41783_())

    fun CompoundTag.getOrSet(defaultValue: () -> T): T {
        if (has().not()) set(this, defaultValue())
        return get(this)
    }

    abstract val tagType: Int

    fun ItemStack.getOrSet(defaultValue: () -> T): T {
        val tag = m_41784_()
        return tag.getOrSet(defaultValue)
    }
}
