/*
 * Reads the gravity of the bullet held by the action context and returns it as a Float variable
 * named by strings[0].
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet
import net.minecraft.world.entity.Entity

class BulletGravityVariable : Variables.Variable(strings[0]) {
    public override fun evaluate(context: ActionContext, entity: Entity?): Float {
        // A missing bullet throws an Exception with strings[2], while a bullet that isn't an
        // IAccessorEntityKineticBullet yields -1.0f rather than failing.
        val bullet = context.bullet ?: throw Exception(strings[2])
        return (bullet as? IAccessorEntityKineticBullet)?.getGravity() ?: -1.0f
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
