/*
 * Reports how many rounds the modern kinetic gun in the m_21205_ stack currently holds, with -1
 * meaning the stack's m_41720_ is not that gun item.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.dist.Variables.Variable

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class CurrentAmmoCount : Variable(StringDecoder.decode("", longArrayOf())) {
    override fun evaluate(context: ActionContext, entity: Entity?): Int? {
        val gun: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        // The unchecked cast needs a non-null LivingEntity, and any other input throws here.
        val stack = (entity as LivingEntity).m_21205_()

        return if (stack.m_41720_() != gun) -1
        else gun.getCurrentAmmoCount(stack)
    }

}
