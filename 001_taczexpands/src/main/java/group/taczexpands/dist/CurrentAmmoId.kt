/*
 * Returns the current ammo id of the held modern kinetic gun as a string, read through
 * IAccessorGunData from the gun data in its common index. Unlike the numeric variables, it has no
 * -1 sentinel and falls back to a decoded string instead.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.common.accessor.IAccessorGunData
import group.taczexpands.dist.Variables.Variable

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class CurrentAmmoId : Variable(StringDecoder.decode("", longArrayOf())) {
    override fun evaluate(context: ActionContext, entity: Entity?): String {
        val gun: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val stack = (entity as LivingEntity).m_21205_()

        if (stack.m_41720_() != gun)
            return StringDecoder.decode("", longArrayOf())

        val index = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null)
            ?: return StringDecoder.decode("", longArrayOf())

        // Both the index's gun data and the stack are passed in, and toString renders the returned
        // id.
        return IAccessorGunData.getCurrentAmmoId(index.gunData, stack).toString()
    }
}
