/*
 * A cancelable Forge event carrying the zooming entity and its zoom number.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity
import net.minecraftforge.eventbus.api.Cancelable
import net.minecraftforge.eventbus.api.Event

@Cancelable
class ZoomEvent(val entity: LivingEntity, val zoomNumber: Int) : Event()
