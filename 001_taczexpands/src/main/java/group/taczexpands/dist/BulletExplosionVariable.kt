/*
 * Reports whether the bullet in the action context has its explosion flag set, as a boolean
 * display variable. The entity argument is ignored, and all data comes from context.bullet.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet

import net.minecraft.world.entity.Entity

class BulletExplosionVariable : GunDisplayVariables.Variable(strings[0]) {
    override fun evaluate(context: ActionContext, entity: Entity?): Boolean {
        // With no bullet in the context it throws an Exception carrying the third decoded string,
        // so callers must supply a bullet.
        val bullet: EntityKineticBullet = context.bullet ?: throw Exception(strings[2])
        // A bullet that does not implement the accessor interface reads as false rather than
        // failing.
        return (bullet as? IAccessorEntityKineticBullet)?.explosion ?: false
    }

    companion object {
        private val strings = initStrings()

        private fun initStrings(): Array<String> {
            return arrayOf(
/* 0 */ StringDecoder.decode("", longArrayOf()),
/* 1 */ StringDecoder.decode("", longArrayOf()),
/* 2 */ StringDecoder.decode("", longArrayOf()),
            )
        }
    }
}
