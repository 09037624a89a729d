package group.taczexpands.dist

import net.minecraft.world.item.ItemStack

// The held-gun flags and counters that the variables read, under the names GunNbtHelper gives them
object GunStackReader {
    fun getToggle(stack: ItemStack): Boolean? = GunNbtHelper.getReloadOverride(stack)

    fun getBoolStat(stack: ItemStack): Boolean? = GunNbtHelper.getAimOverride(stack)

    fun getFlagValue(stack: ItemStack): Boolean? = GunNbtHelper.getFireOverride(stack)

    fun isFlagSet(stack: ItemStack): Boolean = GunNbtHelper.isBoltOpen(stack)

    fun getStat(stack: ItemStack): Int = GunNbtHelper.getShotCount(stack)
}
