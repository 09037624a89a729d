package group.taczexpands.dist

import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import com.tacz.guns.entity.EntityKineticBullet

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraftforge.eventbus.api.SubscribeEvent

class HurtByGunEventHandler(player: ServerPlayer, entity: Entity, bullet: EntityKineticBullet, pre: EntityHurtByGunEvent.Pre) :
    EntityHurtContext(player, entity, bullet, pre) {
    companion object {
        // A player's bullet is about to hurt an entity: the bullet records the hurt (so the skills' targets hold the
        // entity), the hit trigger's skills run (they may change or cancel the hurt), then it keeps whether it went through
        @SubscribeEvent
        fun onEntityHurt(event: EntityHurtByGunEvent.Pre) {
            val player = event.attacker as? ServerPlayer ?: return
            val hurts = BulletExtraData.of(event.bullet).hurtEvents()
            hurts[event] = !event.isCanceled
            ChainRegistry.trigger(SwitchEventType.ON_HIT_ENTITY, HurtByGunEventHandler(player, event.hurtEntity, event.bullet, event))
            hurts[event] = !event.isCanceled
        }
    }
}
