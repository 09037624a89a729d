/*
 * Boolean display variable that is true only when the entity's m_21205_ stack is the modern
 * kinetic gun and GunStackReader.isFlagSet reports the flag.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class GunHeldFlagVariable : GunDisplayVariables.Variable(
    StringDecoder.decode("", longArrayOf())
) {
    override fun evaluate(context: ActionContext, entity: Entity?): Boolean {
        val item = ModItems.MODERN_KINETIC_GUN.get()
        // The cast throws for null or non-living entities.
        val living = entity as LivingEntity
        val stack = living.m_21205_()
        if (stack.m_41720_() != item) return false

        return GunStackReader.isFlagSet(stack)
    }


}
