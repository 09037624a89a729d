/*
 * Listens for AttachmentPropertyEvent and, when the gun stack uses the data tag and its
 * under-barrel info has ignoreSilencer set, rewrites the cached SILENCE property so it keeps its
 * first value while its second becomes false.
 */
package group.taczexpands.dist

import com.tacz.guns.api.GunProperties
import com.tacz.guns.api.event.common.AttachmentPropertyEvent
import it.unimi.dsi.fastutil.Pair
import net.minecraft.world.item.ItemStack
import net.minecraftforge.eventbus.api.SubscribeEvent

object AttachmentPropertyHandler {
    @Suppress("UNCHECKED_CAST")
    @SubscribeEvent
    fun onAttachmentProperty(event: AttachmentPropertyEvent) {
        try {
            val gunItem: ItemStack = event.getGunItem()
            if (GunNbtHelper.isUsingDataTag(gunItem)) {
                val info: UnderBarrelInfo = GunNbtHelper.getUnderBarrelInfo(gunItem) ?: return
                if (info.ignoreSilencer) {
                    val cache = event.cacheProperty.getCache<Pair<Any?, Boolean?>?>(GunProperties.SILENCE)
                    event.cacheProperty.setCache(GunProperties.SILENCE, Pair.of(cache!!.first(), false))
                }
            }
        } catch (e: Exception) {
            // Any failure, including a missing SILENCE cache entry tripping the !! above, is
            // printed and the cache is left unchanged.
            e.printStackTrace()
        }
    }
}
