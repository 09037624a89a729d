/*
 * Mutable holder pairing a kinetic bullet with optional yaw and pitch.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet

class BulletAimData(
    var bullet: EntityKineticBullet? = null,
    var yaw: Float? = null,
    var pitch: Float? = null,
)
