/*
 * Looks up GunNbtHelper's damage multiplier for the stack that m_21205_ returns on the entity,
 * after casting the entity to LivingEntity.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class HeldGunDamageVariable : GunDisplayVariables.Variable(NAME) {
    override fun evaluate(context: ActionContext, entity: Entity?): Float {
        val gunItem = ModItems.MODERN_KINETIC_GUN.get()
        val gun = (entity as LivingEntity).m_21205_()
        // Only a stack whose item equals the MODERN_KINETIC_GUN entry reaches the helper. Any
        // other item yields the sentinel -1.0f instead of a multiplier.
        return if (gun.m_41720_() != gunItem) -1.0f else GunNbtHelper.getDamageMultiplier(
            entity, gun
        )
    }

    companion object {
        private val NAME = StringDecoder.decode("", longArrayOf())
    }
}
