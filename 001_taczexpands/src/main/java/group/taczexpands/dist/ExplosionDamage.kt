/*
 * Reads the explosion damage stored on the action context's bullet. A context with no bullet
 * throws, and a bullet that does not implement IAccessorEntityKineticBullet yields -1.0.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.dist.Variables.Variable
import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet

import net.minecraft.world.entity.Entity

class ExplosionDamage : Variable(StringDecoder.decode("", longArrayOf())) {
    override fun evaluate(context: ActionContext, entity: Entity?): Float? {
        val bullet = context.bullet ?: throw Exception(StringDecoder.decode("", longArrayOf()))
        if (bullet !is IAccessorEntityKineticBullet)
            return -1.0f

        return bullet.explosionDamage
    }
}
