/*
 * Keeps a named map from per-entity string keys to values of T, and calls m_77762_ on its
 * TypedSavedData after each change. Subclasses supply the default value, NBT tag type and
 * per-value write and read; save nests all values in one compound beside the name, and load
 * reverses it.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.Entity

abstract class EntityValue<T>(private val storage: TypedSavedData, val name: String, private val data: MutableMap<String, T>) {
    fun hasValue(entity: Entity) = data.containsKey(entity.m_20149_())
    /**
     * Missing entries read as getDefaultValue() without being stored, so hasValue stays false.
     */
    fun getValue(entity: Entity): T = data[entity.m_20149_()] ?: getDefaultValue()
    fun setValue(entity: Entity, value: T): Boolean {
        data[entity.m_20149_()] = value
        storage.m_77762_()
        return true
    }
    /**
     * Only an existing key triggers m_77762_; absent keys return false and change nothing.
     */
    fun removeValue(entity: Entity): Boolean {
        if (data.containsKey(entity.m_20149_())) {
            data.remove(entity.m_20149_())
            storage.m_77762_()
            return true
        }
        return false
    }
    fun save(): CompoundTag = CompoundTag().apply {
        val tag = CompoundTag()
        for (entry in data) {
            set(tag, entry.key, entry.value as Any)
        }
        m_128359_(StringDecoder.decode("", longArrayOf()), name)
        m_128365_(StringDecoder.decode("", longArrayOf()), tag)
    }
    protected abstract fun getDefaultValue(): T
    protected abstract val tagType: Int
    protected abstract fun set(tag: CompoundTag, key: String, value: Any)
    protected abstract fun get(tag: CompoundTag, key: String): T
    companion object {
        fun <T, S : EntityValue<T>> load(storage: TypedSavedData, tag: CompoundTag, fn: (TypedSavedData, String, MutableMap<String, T>) -> S): S {
            val data = mutableMapOf<String, T>()
            val name = tag.m_128461_(StringDecoder.decode("", longArrayOf()))
            val valuesTag = tag.m_128469_(StringDecoder.decode("", longArrayOf()))
            // Built first because tagType and get come from the instance; the loop then fills the
            // map handed to fn.
            val instance = fn(storage, name, data)
            for (key in valuesTag.m_128431_()) {
                // Entries whose tag type differs from tagType are skipped.
                if (valuesTag.m_128425_(key, instance.tagType)) {
                    data[key] = instance.get(valuesTag, key)
                }
            }
            return instance
        }
    }
}
