/*
 * Returns m_6047_ of the entity directly, and the !! means a null entity throws rather than
 * yielding false.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.dist.Variables.Variable

import net.minecraft.world.entity.Entity

class SneakingCheck : Variable(StringDecoder.decode("", longArrayOf())) {
    override fun evaluate(context: ActionContext, entity: Entity?): Boolean? {
        return entity!!.m_6047_()
    }
}
