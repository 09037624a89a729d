package group.taczexpands.dist

import net.minecraft.world.entity.Entity

object EntityStats {
    fun getHealth(entity: Entity): Float = group.taczexpands.dist.getHealth(entity)

    fun getMaxHealth(entity: Entity): Float = group.taczexpands.dist.getMaxHealth(entity)

    // What a scaled (non-VALUE) amount is a fraction of
    fun scaleBase(entity: Entity): Float = getMaxHealth(entity)
}
