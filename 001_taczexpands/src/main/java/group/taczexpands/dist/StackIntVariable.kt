/*
 * Reports the magazine count that GunStackUtil finds in the held gun. It returns -1 when the stack
 * is not the kinetic gun or no count is available.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class StackIntVariable : GunDisplayVariables.Variable(strings[0]) {
    override fun evaluate(context: ActionContext, entity: Entity?) = run(fun(): Int {
        val item = ModItems.MODERN_KINETIC_GUN.get()
        val livingEntity = entity as LivingEntity
        val stack = livingEntity.m_21205_()

        if (stack.m_41720_() != item) return -1
        // A null count maps to the same -1 sentinel as a non-gun stack.
        return GunStackUtil.ammoInMagazine(stack) ?: -1
    })

    companion object {
        private val strings by lazy { arrayOf(StringDecoder.decode("", longArrayOf())) }
    }
}
