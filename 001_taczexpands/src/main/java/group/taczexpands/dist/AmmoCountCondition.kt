/*
 * Serializable condition that checks whether the gun held by the acting player has an ammo count
 * inside an integer range written as text. The range string is parsed once into ammoRange at
 * construction, and equality, hashing, copy and toString use only the string. matches takes the
 * current ammo count and adds one for a chambered round when the gun's index is found and its bolt
 * is not open. It then tests that total against the parsed bounds.
 */
package group.taczexpands.dist

import com.mojang.brigadier.StringReader
import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.resource.index.CommonGunIndex
import com.tacz.guns.resource.pojo.data.gun.Bolt
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.advancements.critereon.MinMaxBounds
import net.minecraft.commands.arguments.RangeArgument
import net.minecraft.world.item.ItemStack

@Serializable
@SerialName("AmmoCount")
class AmmoCountCondition(
    private val range: String
): Condition {

    /**
     * Transient, so only the range text is serialized; a malformed range makes construction throw.
     */
    @Transient
    private val ammoRange = RangeArgument.Ints().parse(StringReader(range))

    override fun hashCode(): Int {
        return range.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmmoCountCondition) return false

        if (range != other.range) return false

        return true
    }

    fun copy(range: String = this.range): AmmoCountCondition {
        return AmmoCountCondition(range)
    }

    override fun toString(): String {
        return "AmmoCount(range=$range)"
    }

    override fun matches(context: ActionContext): Boolean {
        val gun: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val handItem: ItemStack = context.player.m_21205_()
        if (handItem.m_41720_() != gun) return false
        // Example: 5 current rounds plus a chambered round on a closed-bolt gun gives 6.
        var base = gun.getCurrentAmmoCount(handItem)
        if (gun.hasBulletInBarrel(handItem)) {
            val index: CommonGunIndex? = TimelessAPI.getCommonGunIndex(gun.getGunId(handItem)).orElse(null)
            // A chambered round counts only for guns with a known closed bolt
            if (index != null && index.gunData.bolt != Bolt.OPEN_BOLT) {
                base += 1
            }
        }
        return ammoRange.m_55390_(base)
    }

    fun getRangeText(): String {
        return range
    }

    fun getRange(): String {
        return range
    }

    fun getAmmoRange(): MinMaxBounds.Ints {
        return ammoRange
    }

    companion object {
        val EXAMPLE by lazy { AmmoCountCondition(StringDecoder.decode("", longArrayOf())) }
    }
}
