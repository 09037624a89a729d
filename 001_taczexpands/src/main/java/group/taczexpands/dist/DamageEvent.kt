/*
 * Forge event holding the attacker, the target and a damage value that handlers can reassign.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity
import net.minecraftforge.eventbus.api.Event

class DamageEvent(val user: LivingEntity, val target: LivingEntity, var damage: Float) : Event()
