/*
 * Checks whether a player holds enough of each listed item and, if so, removes them as the cost of
 * an action. Entries are merged per item type into required stacks, and matches counts every
 * requirement before removing anything.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.world.item.ItemStack

@Serializable
@SerialName("ConsumeItem")
data class ConsumeItem(
    val items: List<ItemEntry>
) : Condition {

    /**
     * Not serialized and rebuilt from items, so entries (X,2) and (X,3) become one stack of X with
     * count 5, checked against the total.
     */
    @Transient
    val itemList = items
        .groupBy { it.itemType }
        .map { (item, entries) ->
            ItemStack(item, entries.sumOf { it.count })
        }

    override fun matches(context: ActionContext): Boolean {
        val inv = context.player.m_150109_()

        for (requiredStack in itemList) {

            // a max count of 0 only counts the matching items without removing them
            val found = inv.m_36022_(
                { stack -> isSameItem(requiredStack, stack) },
                0,
                context.player.f_36095_.m_39730_()
            )

            // Any shortfall returns false before anything is removed, leaving the inventory
            // untouched.
            if (requiredStack.m_41613_() > found) {
                return false
            }
        }
        // Reached only when every requirement passed, so each removal takes exactly the count just
        // verified present.
        itemList.forEach { requiredStack ->
            inv.m_36022_(
                { stack -> isSameItemStack(requiredStack, stack) },
                requiredStack.m_41613_(),
                context.player.f_36095_.m_39730_()
            )
        }
        context.player.f_36096_.m_38946_()
        context.player.f_36095_.m_6199_(inv)
        return true

    }

    companion object {

        fun getExample(): ConsumeItem = EXAMPLE

        /**
         * Built on first use and shared by every getExample call.
         */
        private val EXAMPLE by lazy { ConsumeItem(
            listOf(
                ItemEntry(StringDecoder.decode("", longArrayOf()), 1)
            )
        ) }

        private fun isSameItem(first: ItemStack, second: ItemStack): Boolean {
            return second.m_150930_(first.m_41720_())
        }

        private fun isSameItemStack(first: ItemStack, second: ItemStack): Boolean {
            return second.m_150930_(first.m_41720_())
        }

    }
}
