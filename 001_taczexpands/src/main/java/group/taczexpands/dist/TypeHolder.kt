/*
 * Turns a raw registry string into either a tag key or a resource location, decided once in init;
 * matchesHolder then tests a holder against whichever one was set.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.core.Holder
import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.minecraft.world.level.block.Block

data class TypeHolder<T>(
    val resourceKey: ResourceKey<out Registry<T>>,
    val rawString: String
) {
    var location: ResourceLocation? = null
    var tagKey: TagKey<T>? = null


    init {
        // A string starting with entry 2 becomes a tag key, with entry 3 stripped before parsing;
        // any other string is parsed whole as a location.
        if (rawString.startsWith(strings.get(2))) {
            tagKey = TagKey.m_203882_(resourceKey, ResourceLocation(rawString.removePrefix(strings.get(3))))
        } else {
            location = ResourceLocation(rawString)
        }
    }

    //根据是tag类型还是location选择相应匹配方式
    fun matchesHolder(holder: Holder<T>): Boolean {
        return if (tagKey != null) {
            holder.m_203656_(tagKey!!)
        } else if (location != null) {
            holder.m_203373_(location!!)
        } else {
            // init always sets one of the two, so this is reached only if a caller later sets both
            // public vars to null.
            throw IllegalArgumentException("Invalid TypeHolder $rawString")
        }
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.N("", longArrayOf()),
            StringDecoder.N("", longArrayOf()),
            StringDecoder.N("", longArrayOf()),
            StringDecoder.N("", longArrayOf()),
            StringDecoder.N("", longArrayOf()),
            StringDecoder.N("", longArrayOf()),
            StringDecoder.N("", longArrayOf())
        )
    }
}

typealias ResistanceKey = TypeHolder<Block>
