/*
 * Serializable condition that matches when the block under the player equals a listed block or
 * carries a listed tag. Entries in blocks are sorted by prefix checks against the companion
 * strings: those without one prefix are resolved through the Forge block registry, those with
 * another become tag names. Those tag names have a third prefix stripped before becoming tag keys.
 * Registry resolution is lazy, so an unknown ID throws on the first matches call rather than when
 * the condition is built.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.`IAccessorGunDisplay$StringDecoder`
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.minecraft.world.level.block.Block
import net.minecraftforge.registries.ForgeRegistries

// 条件：自己所站立方块
@Serializable
@SerialName("SelfStandsOn")
data class SelfStandsOnCondition(
    val blocks: List<String>
) : Condition {
    companion object {
        /**
         * Must stay above EXAMPLE, since companion initializers run in order and EXAMPLE reads
         * indices 8 and 9.
         */
        private val strings: Array<String> = initStrings()

        // 示例
        private val EXAMPLE =
            SelfStandsOnCondition(listOf(strings[8], strings[9]))

        fun getExample(): SelfStandsOnCondition = EXAMPLE

        private fun initStrings(): Array<String> = arrayOf(
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf())
        )

        // 解析非标签条目对应的方块，未注册的方块会抛出异常
        private fun resolveExcludedBlocks(condition: SelfStandsOnCondition): List<Block> =
            condition.blocks.filter { !it.startsWith(strings[6]) }.map {
                val id = ResourceLocation(it)
                val registry = ForgeRegistries.BLOCKS
                // Checking first lets a missing ID fail with a message naming it.
                if (!registry.containsKey(id)) {
                    throw Exception(
                        "Unknown self stands on block type " + id + ". "
                    )
                }

                // The non-null assertion relies on the containsKey check above.
                registry.getValue(id)!!
            }
    }

    // 方块标签名单
    @Transient
    val blockTagsList = blocks.filter { it.startsWith(strings[1]) }
    /**
     * Resolved once per instance on first use; if resolution throws, the next access tries again.
     */
    @Transient
    val blockList: List<Block> by lazy { resolveExcludedBlocks(this) }

    // 判定是否站立方块
    override fun matches(context: ActionContext): Boolean {
        val state = context.player.m_9236_().m_8055_(context.player.m_20183_().m_7495_())
        val block = state.m_60734_()

        // Exact block matches are checked before any tag lookup.
        if (block in blockList) return true
        // 标签
        blockTagsList.forEach { tagName ->
            if (state.m_204336_(
                    TagKey.m_203882_(
                        Registries.f_256747_,
                        ResourceLocation(tagName.removePrefix(strings[3]))
                    )
                )
            ) return true
        }

        // An empty blocks list always ends here.
        return false
    }

    /**
     * Prints only blocks, leaving out the transient derived lists.
     */
    override fun toString(): String = "SelfStandsOn(blocks=$blocks)"
}
