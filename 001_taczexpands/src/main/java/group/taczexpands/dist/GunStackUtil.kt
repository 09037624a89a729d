package group.taczexpands.dist

import net.minecraft.world.item.ItemStack

object GunStackUtil {
    // The gun index describes the main gun, not the under-barrel one that the stack holds while it uses its data tag
    fun shouldSkip(stack: ItemStack): Boolean = GunNbtHelper.isUsingDataTag(stack)

    fun ammoInMagazine(stack: ItemStack): Int? = GunNbtHelper.getAmmoInMagazine(stack)
}
