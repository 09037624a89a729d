/*
 * ActionContext that adds a target entity and the EntityKineticBullet involved, which may be null.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity

class BulletTargetContext(player: ServerPlayer, val target: Entity, val kineticBullet: EntityKineticBullet?) : ActionContext(player)
