/*
 * Integer display variable that returns the context bullet's f_19797_ field unchanged.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity

class BulletTickAgeVariable : GunDisplayVariables.Variable(
    StringDecoder.decode("", longArrayOf())
) {
    override fun evaluate(context: ActionContext, entity: Entity?): Int {
        // A context without a bullet throws instead of yielding a default.
        val bullet = context.bullet ?: throw Exception(StringDecoder.decode("", longArrayOf()))
        return bullet.f_19797_
    }


}
