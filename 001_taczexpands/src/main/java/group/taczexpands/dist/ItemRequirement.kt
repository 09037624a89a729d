/*
 * Checks whether a player holds enough of each listed item, and serializes under the name HasItem.
 * Entries are merged by item type with their counts summed, and matches compares each merged total
 * against the player's inventory.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.world.item.ItemStack

@Serializable
@SerialName("HasItem")
data class ItemRequirement(
    val items: List<ItemEntry>
) : Condition {

    /**
     * Built once at construction and left out of serialization; for example, entries of 2 and 3 of
     * one item become a single stack of 5.
     */
    @Transient
    val itemList: List<ItemStack> = items
        .groupBy { it.itemType }
        .map { (item, entries) ->
            ItemStack(item, entries.sumOf { it.count })
        }

    override fun matches(context: ActionContext): Boolean {
        val inv = context.player.m_150109_()
        for (stack in itemList) {
            // A max count of 0 only counts matching items, crafting grid included
            val count = inv.m_36022_({ sameItem(stack, it) }, 0, context.player.f_36095_.m_39730_())
            // Fails on the first item whose required count is above the count found; an empty list
            // passes.
            if (stack.m_41613_() > count) return false
        }
        return true
    }

    private fun sameItem(a: ItemStack, b: ItemStack) = b.m_150930_(a.m_41720_())

    companion object {
        val EXAMPLE by lazy { ItemRequirement(listOf(ItemEntry(StringDecoder.decode("", longArrayOf()), 1))) }
    }
}
