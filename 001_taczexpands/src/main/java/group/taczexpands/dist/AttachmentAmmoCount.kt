/*
 * Reports the ammo count with attachments for the modern kinetic gun in the m_21205_ stack, using
 * that gun's data from its common index. It returns -1 when the stack's m_41720_ is not the gun
 * item, or when its gun id has no common index.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.util.AttachmentDataUtils

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.dist.Variables.Variable

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class AttachmentAmmoCount : Variable(StringDecoder.decode("", longArrayOf())) {
    override fun evaluate(context: ActionContext, entity: Entity?): Int? {
        val gun: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val stack = (entity as LivingEntity).m_21205_()

        if (stack.m_41720_() != gun)
            return -1

        // orElse(null) turns an empty Optional into null, so the elvis can return the -1 sentinel
        // early.
        val index = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null)
            ?: return -1

        return AttachmentDataUtils.getAmmoCountWithAttachment(stack, index.gunData)
    }

}
