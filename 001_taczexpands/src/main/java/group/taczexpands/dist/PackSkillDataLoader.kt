/*
 * Loads, on each resource reload, one JSON file per namespace that maps resource locations to
 * lists of strings, and serves merged lookups over all namespaces. The prepare step (m_5944_)
 * visits every namespace, reads the file at the fixed relative path PACK_SKILLS_NAME and builds a
 * fresh map keyed by namespace. The apply step (m_5787_) then swaps that map into dataMap
 * wholesale, and getEntries reads only dataMap, so lookups reflect the last completed apply. The
 * path comes from strings[9], which initStrings fills during object initialisation.
 */
package group.taczexpands.dist

import com.google.common.collect.Maps
import com.google.gson.reflect.TypeToken
import com.tacz.guns.resource.CommonAssetsManager
import group.taczexpands.client.accessor.IAccessorGunDisplay
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.Resource
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.SimplePreparableReloadListener
import net.minecraft.util.GsonHelper
import net.minecraft.util.profiling.ProfilerFiller

object PackSkillDataLoader : SimplePreparableReloadListener<Map<String, Map<ResourceLocation, List<String>>>>() {

    private var strings = emptyArray<String>()
    private val PACK_SKILLS_NAME: String
    /**
     * Namespace to that namespace's location-to-strings map; written only in the apply step.
     */
    private val dataMap = Maps.newHashMap<String, Map<ResourceLocation, List<String>>>()

    /**
     * initStrings must run first: strings starts empty, so reading index 9 before it would throw.
     */
    init {
        this.initStrings()
        this.PACK_SKILLS_NAME = strings[9]
    }

    private fun loadDataFile(
        map: MutableMap<String, Map<ResourceLocation, List<String>>>,
        namespace: String,
        resource: Resource
    ) {
        // Any failure here, whether unreadable stream, bad JSON or duplicate namespace, is logged
        // and skips just this namespace; the others still load.
        try {
            resource.m_215508_().use { inputStream ->
                val packSkills =
                    GsonHelper.m_13767_(
                        CommonAssetsManager.GSON,
                        inputStream, object : TypeToken<Map<ResourceLocation, List<String>>>() {}
                    ) as Map<ResourceLocation, List<String>>
                // put returns the earlier value for this namespace, if any; a non-null result is
                // thrown into the catch below and logged.
                val previous = map.put(namespace, packSkills)
                if (previous != null) throw IllegalStateException("Duplicate data file ignored with namespace $namespace")
            }
        } catch (e: Exception) {
            TaczExpandsMod.LOGGER.error("Pack skill data of namespace $namespace skipped", e)
        }
    }

    fun getEntries(location: ResourceLocation): List<String> {
        // Example: namespace a maps loc to [x, y], b maps loc to [y, z]; the result holds x, y and
        // z once each, in HashMap value order. Namespaces lacking loc add nothing, giving an empty
        // list if none have it.
        return dataMap.values.mapNotNull { it[location] }.flatten().distinct()
    }

    override fun m_5944_(resourceManager: ResourceManager, profileFiller: ProfilerFiller): Map<String, Map<ResourceLocation, List<String>>> {
        // A fresh map per call keeps the prepare step off dataMap until apply replaces it.
        val map = Maps.newHashMap<String, Map<ResourceLocation, List<String>>>()
        //查找所有命名空间
        for (namespace in resourceManager.m_7187_()) {
            //加载该命名空间的数据文件
            resourceManager.m_213713_(
                ResourceLocation(
                    namespace,
                    PACK_SKILLS_NAME
                )
            ).ifPresent { resource -> this.loadDataFile(map, namespace, resource) }
        }

        return map
    }

    override fun m_5787_(
        map: Map<String, Map<ResourceLocation, List<String>>>,
        resourceManager: ResourceManager,
        profileFiller: ProfilerFiller
    ) {
        // Clearing first drops namespaces whose file disappeared or failed to load, rather than
        // keeping stale entries.
        dataMap.clear()
        dataMap.putAll(map)
    }

    private fun initStrings() {
        val array = arrayOfNulls<String>(10)
        array[0] = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        array[1] = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        array[2] = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        array[3] = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        array[4] = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        array[5] = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        array[6] = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        array[7] = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        array[8] = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        array[9] = IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        this.strings = array as Array<String>
    }
}
