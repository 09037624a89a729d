/*
 * Adds reads with a fallback: when the tag lacks the setting, the default supplier's value is
 * written first, so reading can also modify the tag.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.world.item.ItemStack

abstract class NbtDefaultSetting<T>(key: String, defaultValue: () -> T) : NamedValueBase<T>(key, defaultValue) {

    fun getOrSetDefault(item: ItemStack): T{
        val nbt = item.m_41784_()
        return getOrSetDefault(nbt)
    }
    fun getOrSetDefault(tag: CompoundTag): T {
        if (!this.has(tag)){
            set(tag, defaultValue())
        }
        return get(tag)
    }

}
