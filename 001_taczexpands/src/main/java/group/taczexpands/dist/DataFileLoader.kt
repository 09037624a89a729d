/*
 * Loads data files as raw bytes through a reload listener and reapplies them on demand. m_5944_
 * lists resources under stringTable[3] that pass isDataFile, reads each one fully, and returns
 * them keyed by location text. m_5787_ swaps a map into dataMap and hands notifyGunDataReload to
 * scheduleGlobal. applyCachedData clears ChainRegistry, then feeds every cached array to
 * TaczExpandsMod.
 */
package group.taczexpands.dist

import com.google.common.collect.Maps
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.SimplePreparableReloadListener
import net.minecraft.util.profiling.ProfilerFiller

object DataFileLoader : SimplePreparableReloadListener<Map<String, ByteArray>>() {
    private lateinit var stringTable: Array<String>

    /**
     * This runs before dataMap is set, because Kotlin initializes members in declaration order, so
     * stringTable is ready before isDataFile is ever called.
     */
    init {
        initStringTable()
    }

    private val dataMap = Maps.newHashMap<String, ByteArray>()

    private fun initStringTable() {
        stringTable = arrayOf(StringDecoder.decode("", longArrayOf()), StringDecoder.decode("", longArrayOf()), StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()), StringDecoder.decode("", longArrayOf()), StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()), StringDecoder.decode("", longArrayOf()), StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()), StringDecoder.decode("", longArrayOf()), StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf())
        )
    }

    private fun isDataFile(location: ResourceLocation): Boolean {
        val s = location.m_135815_()
        // Only the text from m_135815_ is checked, against the suffix stringTable[11].
        return s.endsWith(stringTable[11])
    }

    fun applyCachedData() {
        ChainRegistry.clear()
        // HashMap order is unspecified, so the arrays are applied in no fixed order.
        for ((key, value) in dataMap) {
            TaczExpandsMod.getInstance().applyData(value)
        }
    }

    override fun m_5787_(
        map: Map<String, ByteArray>,
        manager: ResourceManager,
        filler: ProfilerFiller,
    ) {
        // Clearing first keeps entries from an earlier load out of this one.
        dataMap.clear()
        dataMap.putAll(map)
        scheduleGlobal(0, ::notifyGunDataReload)
    }

    override fun m_5944_(manager: ResourceManager, filler: ProfilerFiller): Map<String, ByteArray> {
        val map = Maps.newHashMap<String, ByteArray>()

        val resources = manager.m_214159_(stringTable[3], ::isDataFile)
        for ((key, value) in resources) {
            // The stream is closed by use even if readAllBytes throws.
            val bs = value.m_215507_().use {
                it.readAllBytes()
            }

            // If a key is already present, this throws, which fails the whole map build instead of
            // keeping either file.
            if (map.put(key.toString(), bs) != null) {
                throw IllegalStateException("Duplicate data file ignored with namespace $key")
            }
        }


        return map
    }

    private fun notifyGunDataReload(timer: RepeatTimer) {
        DataReloadHandler.getInstance().reload()
    }
}
