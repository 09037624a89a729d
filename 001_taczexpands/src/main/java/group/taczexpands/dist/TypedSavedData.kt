/*
 * Stores named entity values in the server's world saved data, grouped by value type. Entries are
 * created, looked up and removed through per-type maps, and each add or removal calls m_77762_. On
 * save, each type's entries become a list tag under the type's name. On load, loadFromTag walks a
 * fixed registry of loaders and rebuilds the maps. getInstance fetches or creates the shared
 * instance through the server's data storage, so it needs a running server.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.Tag
import net.minecraft.world.level.saveddata.SavedData
import net.minecraftforge.server.ServerLifecycleHooks

class TypedSavedData : SavedData() {
    
    // 类型 -> (ValueName -> EntityValue)
    private val allScores: MutableMap<NbtValueType<*, *>, MutableMap<String, EntityValue<*>>> = mutableMapOf()
    
    /**
     * Every key in allScores is written, so a type that only had lookups still saves an empty
     * list.
     */
    override fun m_7176_(tag: CompoundTag): CompoundTag {
        allScores.forEach { (type, values) ->
            val dataList = ListTag()
            values.values.forEach { entityValue ->
                dataList.add(entityValue.save())
            }
            tag.m_128365_(type.typeName, dataList)
        }
        return tag
    }
    
    fun <T, S: EntityValue<T>> createEntry(type: NbtValueType<T, S>, name: String): S? {
        // A duplicate name returns null and leaves the existing entry in place.
        if (hasEntry(type, name)) return null
        val created = type.constructor(this, name, mutableMapOf())
        getEntryMap(type)[name] = created
        m_77762_()
        return created
    }
    
    @Suppress("UNCHECKED_CAST")
    fun <T, S: EntityValue<T>> getEntryMap(type: NbtValueType<T, S>): MutableMap<String, S> {
        // getOrPut inserts an empty map for an unseen type, so even hasEntry and getEntry add a
        // key that save will write.
        return allScores.getOrPut(type) { mutableMapOf() } as MutableMap<String, S>
    }
    
    fun <T, S: EntityValue<T>> hasEntry(type: NbtValueType<T, S>, name: String): Boolean {
        return getEntryMap(type).containsKey(name)
    }
    
    fun <T, S: EntityValue<T>> removeEntry(type: NbtValueType<T, S>, name: String): Boolean {
        if (hasEntry(type, name))
        {
            getEntryMap(type).remove(name)
            m_77762_()
            return true
        }
        return false
    }
    
    fun <T, S: EntityValue<T>> getEntry(type: NbtValueType<T, S>, name: String): S? {
        return getEntryMap(type)[name]
    }
    
    fun <T, S: EntityValue<T>> getOrCreateEntry(type: NbtValueType<T, S>, name: String): S {
        // The !! is reached only after getEntry found nothing, which is the case where createEntry
        // does not return null.
        return getEntry(type, name) ?: createEntry(type, name)!!
    }
    
    companion object {
        /**
         * Only the types listed here are read back by loadFromTag. Each loader builds entries with
         * its own type's constructor, which matches the cast in getEntryMap.
         */
        private val DATA_TYPE_REGISTRY: Map<NbtValueType<*, *>, (TypedSavedData, CompoundTag) -> EntityValue<*>> = mapOf(
            NbtValueType.FLOAT to ::loadFloatEntry,
            NbtValueType.STRING to ::loadStringEntry,
            NbtValueType.COMPOUND_TAG to ::loadCompoundTagEntry
        )
        
        private fun loadFloatEntry(data: TypedSavedData, tag: CompoundTag): EntityValue<*> {
            return EntityValue.load(
                data,
                tag,
                NbtValueType.FLOAT.constructor
            )
        }
        
        private fun loadStringEntry(data: TypedSavedData, tag: CompoundTag): EntityValue<*> {
            return EntityValue.load(
                data,
                tag,
                NbtValueType.STRING.constructor
            )
        }
        
        private fun loadCompoundTagEntry(data: TypedSavedData, tag: CompoundTag): EntityValue<*> {
            return EntityValue.load(
                data,
                tag,
                NbtValueType.COMPOUND_TAG.constructor
            )
        }
        
        fun getInstance(): TypedSavedData {
            return ServerLifecycleHooks.getCurrentServer()
                .m_129783_()
                .m_8895_()
                .m_164861_(
                    { tag: CompoundTag -> loadFromTag(tag) },
                                     { createEmpty() },
                                     StringDecoder.decode("", longArrayOf())
                )
        }
        
        private fun createEmpty(): TypedSavedData {
            return TypedSavedData()
        }
        
        private fun loadFromTag(tag: CompoundTag): TypedSavedData {
            val data = TypedSavedData()
            for ((type, loader) in DATA_TYPE_REGISTRY) {
                if (tag.m_128441_(type.typeName)) {
                    // Elements are requested as compound tags, and the is-check below skips any
                    // element that is not one.
                    val entries = tag.m_128437_(type.typeName, Tag.TAG_COMPOUND.toInt())
                    val map = mutableMapOf<String, EntityValue<out Any?>>()
                    for (nbtElement in entries) {
                        if (nbtElement is CompoundTag) {
                            val value = loader(data, nbtElement)
                            // Entries are keyed by the name each value reads from its own tag. If
                            // two tags carry the same name, the later one wins.
                            map[value.name] = value
                        }
                    }
                    // The map is assigned directly rather than through createEntry, so loading by
                    // itself does not call m_77762_.
                    data.allScores[type] = map
                }
            }
            return data
        }
    }
}
