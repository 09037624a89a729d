package group.taczexpands.dist

import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import com.tacz.guns.entity.EntityKineticBullet

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity

class HurtByGunEventHandler(player: ServerPlayer, entity: Entity, bullet: EntityKineticBullet, pre: EntityHurtByGunEvent.Pre) :
    EntityHurtContext(player, entity, bullet, pre)
