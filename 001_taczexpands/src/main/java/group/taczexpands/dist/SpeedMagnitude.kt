/*
 * Converts the double from m_82553_ of the entity's m_20184_ value to Float, and a null entity
 * throws at the !!.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.dist.Variables.Variable

import net.minecraft.world.entity.Entity

class SpeedMagnitude : Variable(StringDecoder.decode("", longArrayOf())) {
    override fun evaluate(context: ActionContext, entity: Entity?): Float? {
        return entity!!.m_20184_().m_82553_().toFloat()
    }
}
