/*
 * Reads the explosion radius of the context's bullet through the IAccessorEntityKineticBullet
 * accessor.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet

import net.minecraft.world.entity.Entity

class ExplosionRadiusVariable : GunDisplayVariables.Variable(NAME) {
    override fun evaluate(context: ActionContext, entity: Entity?): Float {
        val bullet = context.bullet ?: throw Exception(NO_BULLET_MESSAGE)
        // A bullet that does not implement the accessor yields the sentinel -1.0f, while a missing
        // bullet throws instead.
        return if (bullet is IAccessorEntityKineticBullet) bullet.explosionRadius else -1.0f
    }

    companion object {
        private val NAME = StringDecoder.decode("", longArrayOf())
        private val NO_BULLET_MESSAGE = StringDecoder.decode("", longArrayOf())
    }
}
