/*
 * Reports whether the bullet in the action context is flagged as generated, reading the flag after
 * casting the bullet to IAccessorBullet.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.server.accessor.IAccessorBullet

import net.minecraft.world.entity.Entity

class BulletGeneratedVariable : GunDisplayVariables.Variable(NAME) {
    override fun evaluate(context: ActionContext, entity: Entity?): Boolean {
        // With no bullet in the context this throws instead of returning false, so a missing
        // bullet never reads as "not generated".
        return context.bullet?.let { (it as IAccessorBullet).`taczexpands$isGenerated`() } ?: throw Exception(NO_BULLET_MESSAGE)
    }

    companion object {
        private val NAME = StringDecoder.decode("", longArrayOf())
        private val NO_BULLET_MESSAGE = StringDecoder.decode("", longArrayOf())
    }
}
