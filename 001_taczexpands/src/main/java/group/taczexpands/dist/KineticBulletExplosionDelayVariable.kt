/*
 * Exposes a kinetic bullet's explosion delay, in seconds, as a display variable. evaluate takes
 * the bullet from the ActionContext, reads its count through IAccessorEntityKineticBullet and
 * scales it.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet
import net.minecraft.world.entity.Entity

class KineticBulletExplosionDelayVariable internal constructor() : GunDisplayVariables.Variable(strings[0]) {

    override fun evaluate(context: ActionContext, entity: Entity?): Float {
        // A context without a bullet is an error: an Exception carrying strings[2] is thrown
        // instead of a value being returned.
        val bullet: EntityKineticBullet = context.bullet ?: throw Exception(strings[2])
        val accessor = bullet as? IAccessorEntityKineticBullet
        // A bullet that doesn't implement the accessor falls back to 0; for example, a count of 30
        // gives 1.5.
        val delay = accessor?.getExplosionDelayCount() ?: 0
        // Explosion delay is counted in ticks; report it in seconds
        return delay / 20f
    }

    companion object {
        private fun initStrings(): Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()), // [0]

            StringDecoder.decode("", longArrayOf()), // [1]

            StringDecoder.decode("", longArrayOf()), // [2]

        )

        private val strings: Array<String> = initStrings()
    }
}
