/*
 * Returns GunNbtHelper's spread multiplier for the entity's m_21205_ stack, passing both the
 * entity and that stack to the helper.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class HeldGunSpreadAltVariable : GunDisplayVariables.Variable(NAME) {
    override fun evaluate(context: ActionContext, entity: Entity?): Float {
        val gunItem = ModItems.MODERN_KINETIC_GUN.get()
        val stack = (entity as LivingEntity).m_21205_()
        // The comparison against MODERN_KINETIC_GUN gates the helper call, and a mismatch returns
        // -1.0f. The entity must be a LivingEntity, or the cast throws before any check.
        return if (stack.m_41720_() != gunItem) -1.0f else GunNbtHelper.getSpreadMultiplier(
            entity, stack
        )
    }

    companion object {
        private val NAME = StringDecoder.decode("", longArrayOf())
    }
}
