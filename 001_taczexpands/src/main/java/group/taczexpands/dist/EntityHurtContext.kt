package group.taczexpands.dist

import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import com.tacz.guns.entity.EntityKineticBullet
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity

// A player's bullet hurts an entity; originalDamage keeps the amount before any skill changed it
open class EntityHurtContext(
    player: ServerPlayer,
    val target: Entity,
    val kineticBullet: EntityKineticBullet,
    val gunHurtEvent: EntityHurtByGunEvent.Pre,
) : ActionContext(player) {
    val originalDamage: Float = gunHurtEvent.baseAmount
}
