/*
 * An ActionContext for a server player that also carries the kinetic bullet involved, exposed
 * read-only through kineticBullet.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet

import net.minecraft.server.level.ServerPlayer

open class BulletContext(player: ServerPlayer, bullet: EntityKineticBullet) : ActionContext(player) {
    private val _bullet = bullet

    val kineticBullet: EntityKineticBullet get() {
        return _bullet
    }
}
