/*
 * Computes a float display variable from the given entity and the context position, passing the
 * result of entity.m_20238_ through Mth.m_14116_.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.util.Mth
import net.minecraft.world.entity.Entity

class BulletDistanceVariable : GunDisplayVariables.Variable(
    StringDecoder.decode("", longArrayOf())
) {
    override fun evaluate(context: ActionContext, entity: Entity?): Float {
        val bullet = context.bullet ?: throw Exception(StringDecoder.decode("", longArrayOf()))
        // Throws if the context has no bullet or no position; once both are present, a null entity
        // gives -1.
        val pos = context.position!!
        return if (entity != null) {
            Mth.m_14116_(entity.m_20238_(pos).toFloat())
        } else -1f
    }


}
