/*
 * Wraps a gun-hurt pre event as a Forge bus event for Forge subscribers.
 */
package group.taczexpands.dist

import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import net.minecraftforge.eventbus.api.Event

class GunHurtForgeEvent(private val event: EntityHurtByGunEvent.Pre) : Event() {
    fun getEvent() : EntityHurtByGunEvent.Pre =
        event
}
