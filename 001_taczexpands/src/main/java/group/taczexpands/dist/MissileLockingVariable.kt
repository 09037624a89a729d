/*
 * Reports whether the held gun's current bullet uses simple missile locking, read from the extra
 * holder attached to that bullet's data. Unlike the damage variable, every fallback case here
 * yields true rather than a sentinel.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.init.ModItems
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.common.accessor.IAccessorBulletData
import group.taczexpands.common.accessor.IAccessorGunData
import kotlin.jvm.optionals.getOrNull
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

@Suppress("unused")
class MissileLockingVariable : GunDisplayVariables.Variable(strings[0]) {
    override fun evaluate(context: ActionContext, entity: Entity?) = run(fun(): Boolean {
        val item = ModItems.MODERN_KINETIC_GUN.get()
        // The cast needs a non-null LivingEntity; a null or other entity makes it throw instead of
        // falling back.
        val livingEntity = entity as LivingEntity

        val stack = livingEntity.m_21205_()
        if (stack.m_41720_() != item) return true
        if (GunStackUtil.shouldSkip(stack)) return true

        val gunId = item.getGunId(stack)
        val gunIndex = TimelessAPI.getCommonGunIndex(gunId).getOrNull() ?: return true
        // The bullet data for this stack is resolved first, then IAccessorBulletData returns the
        // holder bound to it.
        val bulletExtraData = IAccessorBulletData.getBulletExtraHolder(IAccessorGunData.getCurrentBulletData(gunIndex.gunData, stack))
        return bulletExtraData.missileData.isSimpleLocking
    })

    companion object {
        private val strings by lazy { arrayOf(StringDecoder.decode("", longArrayOf())) }
    }
}
