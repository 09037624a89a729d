/*
 * Turns GunStackReader.getFlagValue on the entity's kinetic gun stack into 1, 0 or -1, with -1
 * also covering a stack of another item.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class GunHeldFlagValueVariable : GunDisplayVariables.Variable(
    StringDecoder.decode("", longArrayOf())
) {
    override fun evaluate(context: ActionContext, entity: Entity?): Int {
        val item = ModItems.MODERN_KINETIC_GUN.get()
        // A null or non-living entity fails this cast with an exception rather than returning -1;
        // the item is fetched from its registry entry on each call.
        val living = entity as LivingEntity
        val stack = living.m_21205_()
        if (stack.m_41720_() != item) return -1

        // 1 when set, 0 when cleared, -1 when unavailable
        val flagValue = GunStackReader.getFlagValue(stack)
        return if (flagValue != null)
            if (flagValue) 1 else 0
        else -1
    }
}
