/*
 * Reads and writes a boolean flag kept inside a named compound nested in an item stack's tag data.
 * The reading path never changes the stack, and a missing flag reads as false. The setter goes
 * through getOrCreateRootTag, which adds the nested compound when it is absent.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.item.ItemStack

object ItemTagHelper {
    private val strings: Array<String> = run {
        arrayOf(
        /* 0 */ StringDecoder.decode("", longArrayOf()),
        /* 1 */ StringDecoder.decode("", longArrayOf()),
        /* 2 */ StringDecoder.decode("", longArrayOf()),
        /* 3 */ StringDecoder.decode("", longArrayOf()),
        /* 4 */ StringDecoder.decode("", longArrayOf()),
        /* 5 */ StringDecoder.decode("", longArrayOf())
        )
    }

    private val ROOT = strings[4]
    private val IS_GENERATED = strings[5]

    val rootKey: String
        get() = ROOT
    val isGeneratedKey: String
        get() = IS_GENERATED

    fun getRootTagIfPresent(itemStack: ItemStack): CompoundTag?
    {
        // Returns null when the stack has no tag or its tag lacks the root key, so reading never
        // creates data.
        val tag = itemStack.m_41783_() ?: return null
        if(tag.m_128441_(rootKey) == false) return null

        return tag.m_128469_(rootKey)
    }
    fun getOrCreateRootTag(itemStack: ItemStack): CompoundTag {
        val tag = itemStack.m_41784_()
        val root = if (tag.m_128441_(rootKey)) tag.m_128469_(rootKey)!!
        else { val newTag = CompoundTag(); tag.m_128365_(rootKey, newTag); newTag }

        return root
    }

    fun isGenerated(itemStack: ItemStack): Boolean {
        val root = getRootTagIfPresent(itemStack) ?: return false
        // An absent flag counts as false.
        return root.m_128441_(isGeneratedKey) && root.m_128471_(isGeneratedKey)
    }

    fun setGenerated(itemStack: ItemStack, value: Boolean) {
        getOrCreateRootTag(itemStack).m_128379_(isGeneratedKey, value)
    }
}
