/*
 * Boolean display variable that is the negation of the context bullet's m_213877_ result.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity

class BulletRemovedFlagVariable : GunDisplayVariables.Variable(
    StringDecoder.decode("", longArrayOf())
) {
    override fun evaluate(context: ActionContext, entity: Entity?): Boolean {
        // Throws when the context holds no bullet, so evaluation needs one.
        val bullet = context.bullet ?: throw Exception(StringDecoder.decode("", longArrayOf()))
        return !bullet.m_213877_()
    }

}
