package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.phys.Vec3

object GrappleMotion {
    // The rope needs a free line between its ends, once the first ten ticks are past (as GrappleHookState checks)
    fun canPull(mover: LivingEntity, other: LivingEntity, tick: Int): Boolean = tick <= 10 || mover.m_142582_(other)

    // Sets the entity's velocity towards the point, `force` blocks a tick
    fun pull(entity: LivingEntity, to: Vec3, force: Double) {
        val direction = to.m_82546_(entity.m_20182_())
        if (direction.m_82556_() == 0.0) return
        entity.m_20256_(direction.m_82541_().m_82490_(force))
        entity.f_19812_ = true
    }
}
