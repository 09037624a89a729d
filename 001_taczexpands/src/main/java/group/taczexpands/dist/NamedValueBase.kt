/*
 * Typed accessors for one key in an item's compound tag: subclasses supply the typed read, the
 * typed write and the tag type id, and the shared code adds presence checks, defaults, removal and
 * get-or-set. ItemStack overloads forward to the tag versions, fetching a non-null tag for writes
 * and a nullable one for reads and removal.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.world.item.ItemStack

sealed class NamedValueBase<T>(val key: String, val defaultValue: () -> T) {
    fun getOrDefault(tag: CompoundTag?): T {
        // A null tag fails has, so get only runs once the key check has passed.
        if (has(tag).not()) return defaultValue()
        return get(tag)
    }

    abstract fun set(tag: CompoundTag, value: T)

    fun set(stack: ItemStack, value: T) {
        val tag = stack.m_41784_()
        set(tag, value)
    }

    protected abstract fun get(tag: CompoundTag?): T

    fun has(stack: ItemStack): Boolean = has(stack.m_41783_())

    fun has(tag: CompoundTag?): Boolean = tag?.m_128425_(key, tagType) ?: false

    fun unset(stack: ItemStack) = unset(stack.m_41783_())

    fun unset(tag: CompoundTag?) {
        if (tag == null) return
        tag.m_128473_(key)
    }

    fun getOrDefault(stack: ItemStack): T = getOrDefault(stack.m_41783_())

    fun getOrSet(tag: CompoundTag, defaultValue: () -> T): T {
        if (has(tag).not()) set(tag, defaultValue())
        return get(tag)
    }

    abstract val tagType: Int

    fun getOrSet(stack: ItemStack, defaultValue: () -> T): T {
        val tag = stack.m_41784_()
        return getOrSet(tag, defaultValue)
    }
}
