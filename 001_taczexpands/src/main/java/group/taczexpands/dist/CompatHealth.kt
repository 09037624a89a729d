package group.taczexpands.dist

import net.minecraft.world.entity.Entity

// Health of entities that are not living ones, from the optional mod that ModCheck looks for: none here
object CompatHealth {
    fun getHealthOrNull(entity: Entity): Float? = null

    fun getMaxHealthOrNull(entity: Entity): Float? = null

    fun setHealth(entity: Entity, health: Float) {}
}
