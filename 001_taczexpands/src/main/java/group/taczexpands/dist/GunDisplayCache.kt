/*
 * Builds client-side animation state from an entity's renderData tag, caches it by entity UUID,
 * and passes the client tick, removal and death callbacks to that state. getInstance builds an
 * entry lazily on first request. tickInstance and playDeathAnimation act only on entries that
 * already exist, so an entity is animated only after something has called getInstance for it.
 * Entries stay until the entity's removal callback runs or clearCache is called.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag
import net.minecraft.resources.ResourceLocation
import java.util.UUID

object GunDisplayCache {
    private val strings = initStrings()

    /**
     * Keyed by the UUID from m_20148_ rather than by the entity object, so any entity object that
     * reports the same UUID finds the same entry.
     */
    private val cachedInstances = mutableMapOf<UUID, EntityAnimationState>()

    fun removeInstance(entity: DelegatedLivingEntity) {
        if (cachedInstances.containsKey(entity.m_20148_())) {
            cachedInstances.remove(entity.m_20148_())
        }
    }

    fun getInstance(entity: DelegatedLivingEntity): EntityAnimationState? {
        // Only a cache miss parses the tag, and a hit goes straight to the lookup. Later changes
        // to renderData are therefore ignored until the entry is removed or the cache is cleared.
        if (!cachedInstances.containsKey(entity.m_20148_()))
            try {
                val renderData: CompoundTag = entity.renderData
                // If any of the five required keys is missing, null is returned and nothing is
                // cached, so the tag is checked again on the next call.
                if (!renderData.m_128441_(strings[1]) || !renderData.m_128441_(strings[2]) || !renderData.m_128441_(
                        strings[3]
                    )
                    || !renderData.m_128441_(strings[4]) || !renderData.m_128441_(strings[5])
                ) return null

                val main = ResourceLocation(renderData.m_128461_(strings[6]))
                val skin = ResourceLocation(renderData.m_128461_(strings[7]))

                val idleLocStr = renderData.m_128461_(strings[8])
                var idleLoc: ResourceLocation? = null
                // A stored value equal to strings[9] leaves the idle location null instead of
                // building a ResourceLocation from it.
                if (idleLocStr != strings[9]) idleLoc = ResourceLocation(idleLocStr)

                val animId = renderData.m_128461_(strings[10])
                var animEntryId: String? = null
                if (animId != strings[11]) animEntryId = animId

                val scale = renderData.m_128451_(strings[12])

                cachedInstances[entity.m_20148_()] = EntityAnimationState(entity,
                    main,
                    skin,
                    idleLoc,
                    animEntryId,
                    scale)
            } catch (e: Exception) {
                // Any failure during parsing, such as an invalid resource location string, is only
                // printed. No entry is stored, and the lookup below then returns null.
                e.printStackTrace()
            }
        return cachedInstances[entity.m_20148_()]
    }

    /**
     * Exposes the same mutable map under a read-only type, so callers see every change made by
     * removal and clearCache.
     */
    fun getCachedInstances(): Map<UUID, EntityAnimationState> {
        return cachedInstances
    }

    fun registerListeners() {
        DelegatedLivingEntity.clientTickDelegate = ::tickInstance
        DelegatedLivingEntity.clientRemoveDelegate = ::removeInstance
        DelegatedLivingEntity.clientDeathDelegate = ::playDeathAnimation
    }

    fun clearCache() {
        cachedInstances.clear()
    }

    fun playDeathAnimation(entity: DelegatedLivingEntity) {
        if (cachedInstances.containsKey(entity.m_20148_())) {
            cachedInstances[entity.m_20148_()]!!.playDeathAnimation()
        }
    }

    fun tickInstance(entity: DelegatedLivingEntity) {
        if (cachedInstances.containsKey(entity.m_20148_())) {
            cachedInstances[entity.m_20148_()]!!.playAnimation()
        }
    }

    fun readPreviewLocation(entity: DelegatedLivingEntity): ResourceLocation? {
        val renderData: CompoundTag = entity.renderData
        // The value is read only when the key is present with string type; otherwise null is
        // returned and the cache is not touched.
        if (renderData.m_128425_(strings[14], Tag.TAG_STRING.toInt())) {
            return ResourceLocation(renderData.m_128461_(strings[15]))
        }

        return null
    }

    private fun initStrings(): Array<String> {
        return arrayOf(
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
        )
    }
}
