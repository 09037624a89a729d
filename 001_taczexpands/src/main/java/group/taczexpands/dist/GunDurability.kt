/*
 * Reports the durability kept in the extra holder that IAccessorGunData returns for the held gun
 * stack.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.common.accessor.IAccessorGunData
import group.taczexpands.dist.Variables.Variable

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class GunDurability : Variable(StringDecoder.decode("", longArrayOf())) {
    override fun evaluate(context: ActionContext, entity: Entity?): Int? {
        val gun: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val stack = (entity as LivingEntity).m_21205_()

        // Zero covers both a non-gun stack and a gun with no extra holder, so callers cannot tell
        // these apart from a real durability of 0.
        return if (stack.m_41720_() != gun) 0
        else IAccessorGunData.getExtraHolder(stack)?.durability ?: 0
    }
}
