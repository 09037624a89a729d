/*
 * Decides whether a block-hit action matches a configured list of block names and block tags.
 * Block names are resolved lazily to registry blocks. Tag entries are picked out by a prefix when
 * the object is built. The prefixes come from a companion string table that is filled in on first
 * read.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.minecraft.world.level.block.Block
import net.minecraftforge.registries.ForgeRegistries

@Serializable
@SerialName("HitBlockType")
data class HitBlockType(
    val blocks: List<String>,
) : Condition {
    /**
     * This is resolved on first access rather than at deserialization. Because of that, an
     * unregistered name only throws once a block-hit event first reaches matches.
     */
    @Transient
    val blockList: List<Block> by lazy { resolveBlocks() }

    /**
     * This is computed at construction and keeps only the entries that start with strings[1].
     */
    @Transient
    val blockTagsList: List<String> = blocks
        .filter { it.startsWith(strings[1]) }

    /**
     * Only BlockHitEvent contexts can match. A direct block match is checked first, and then each
     * tag is tried in list order until one applies.
     */
    override fun matches(context: ActionContext): Boolean {
        if (context is BlockHitEvent) {
            val world = context.player.m_9236_()
            // A block-hit event must carry a position, because the !! throws if blockPos is null.
            val pos = context.blockPos!!
            val blockState = world.m_8055_(pos)
            val block = blockState.m_60734_()
            if (this.blockList.contains(block)) return true
            for (tag in blockTagsList) {
                // The entry is stripped of the strings[3] prefix before it is used as the tag's
                // id.
                val key = TagKey.m_203882_(
                    Registries.f_256747_,
                    ResourceLocation(tag.removePrefix(strings[3]))
                )
                if (blockState.m_204336_(key)) return true
            }
        }
        return false
    }

    companion object {

        private fun initStrings() {
            strings = arrayOf(
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
            )
        }

        /**
         * The getter fills the array on the first read that finds it empty, so the companion and
         * instance members can index it safely.
         */
        private var strings = emptyArray<String>()
            get() {
                if (field.isEmpty()) {
                    initStrings()
                }
                return field
            }

        val EXAMPLE = HitBlockType(
            blocks = listOf(
                strings[8],
                strings[9],
            ),
        )

        /**
         * 此方法用于解析一个 `HitBlockType` 对象中的方块（Block）列表。
         * 本质上就是把注册名转换为注册表中对应的 Block 对象。
         */
        private fun HitBlockType.resolveBlocks(): List<Block> {
            // Entries starting with strings[6] are skipped. Every other entry must be a registered
            // block id, or resolution fails with an exception.
            return blocks.filterNot { it.startsWith(strings[6]) }.map {
                val loc = ResourceLocation(it)
                if (ForgeRegistries.BLOCKS.containsKey(loc)) {
                    ForgeRegistries.BLOCKS.getValue(loc)!!
                }else {
                    throw Exception("Unknown self stands on block type $loc. ")
                }
            }
        }
    }
}
