/*
 * Forge event that carries a kinetic bullet together with its BulletExtraData to event-bus
 * listeners.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import net.minecraftforge.eventbus.api.Event

class BulletExtraEvent(val bullet: EntityKineticBullet, val extraData: BulletExtraData) : Event()
