package group.taczexpands.dist

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item
import net.minecraftforge.registries.ForgeRegistries

typealias ItemEntry = ItemData

@Serializable
data class ItemData(
    val item: String,
    val count: Int
) {
    // Resolved lazily from the Forge item registry; fails if the id is not registered.
    @Transient
    val itemType : Item by lazy {
        val itemLocation = ResourceLocation(item)
        val registry = ForgeRegistries.ITEMS
        if (!registry.containsKey(itemLocation)) throw Exception("Unknown has item type $itemLocation.")
        registry.getValue(itemLocation)!!
    }
}
