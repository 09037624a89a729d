/*
 * Forge event carrying a user entity, a target entity and a float damage value.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity
import net.minecraftforge.eventbus.api.Event

class GunDamageEvent(
    val user: LivingEntity, val target: LivingEntity, val damage: Float
) : Event()
