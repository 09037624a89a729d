/*
 * Reports the movement spread inaccuracy of the gun a living entity holds, as a float display
 * variable. The m_21205_ stack must carry the registered modern kinetic gun item, in which case
 * GunNbtHelper is asked for the MOVE spread; otherwise -1 is returned.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class MoveInaccuracyVariable2 : GunDisplayVariables.Variable(strings[0]) {
    override fun evaluate(context: ActionContext, entity: Entity?): Float {
        val modernKineticGunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        // A null or non-living entity makes this cast throw. After it, entity is smart-cast, so it
        // can go straight into GunNbtHelper below.
        val itemStack = (entity as LivingEntity).m_21205_()
        if (itemStack.m_41720_() == modernKineticGunItem) {
            return GunNbtHelper.getSpreadInaccuracy(entity, itemStack, InaccuracyType.MOVE)
        }
        return -1f
    }

    companion object {
        private val strings = initStrings()

        private fun initStrings(): Array<String> {
            return arrayOf(
/* 0 */ StringDecoder.decode("", longArrayOf()),
/* 1 */ StringDecoder.decode("", longArrayOf()),
/* 2 */ StringDecoder.decode("", longArrayOf()),
/* 3 */ StringDecoder.decode("", longArrayOf()),
            )
        }
    }
}
