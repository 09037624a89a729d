/*
 * Exposes the SNEAK inaccuracy multiplier of the held gun as a display variable. evaluate casts
 * the entity to LivingEntity and takes the stack from m_21205_. It returns -1 unless the stack's
 * item is the registered modern kinetic gun. Otherwise it returns
 * GunNbtHelper.getInaccuracyMultiplier for InaccuracyType.SNEAK.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class SneakInaccuracyVariable internal constructor() : GunDisplayVariables.Variable(strings[0]) {

    override fun evaluate(context: ActionContext, entity: Entity?): Float {
        val modernKineticGunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val entity = entity as LivingEntity
        val stack = entity.m_21205_()
        if (stack.m_41720_() != modernKineticGunItem) return -1f

        // This reads the multiplier, whereas SneakFinalInaccuracyVariable asks getSpreadInaccuracy
        // for the same type.
        return GunNbtHelper.getInaccuracyMultiplier(entity, stack, InaccuracyType.SNEAK)
    }

    companion object {
        private fun initStrings(): Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()), // [0]

            StringDecoder.decode("", longArrayOf()), // [1]

            StringDecoder.decode("", longArrayOf()), // [2]

            StringDecoder.decode("", longArrayOf()), // [3]

        )

        private val strings: Array<String> = initStrings()
    }
}
