/*
 * Answers with whatever GunNbtHelper.isUsingDataTag decides for the m_21205_ stack, with no gun
 * item check made here, so that helper alone settles the result.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.dist.Variables.Variable

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class GunHeldCheck : Variable(StringDecoder.decode("", longArrayOf())) {
    override fun evaluate(context: ActionContext, entity: Entity?): Boolean? {
        return GunNbtHelper.isUsingDataTag((entity as LivingEntity).m_21205_())
    }
}
