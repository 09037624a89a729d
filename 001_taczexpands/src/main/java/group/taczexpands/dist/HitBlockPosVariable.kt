/*
 * Ray traces from the entity to the client-configured ray distance and returns the hit block's
 * three integer coordinates as an array.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.world.entity.Entity
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

class HitBlockPosVariable : GunDisplayVariables.Variable(NAME) {
    override fun evaluate(context: ActionContext, entity: Entity?): Array<Int?> {
        val res = rayTraceBlocks(entity!!, ClientConfig.rayDistance().get(), 1.0f, false)
        // A trace that misses, or that does not produce a BlockHitResult, returns an empty array
        // rather than nulls. Callers therefore see size 0 when there is no block hit.
        return if (res.m_6662_() == HitResult.Type.BLOCK && res is BlockHitResult) arrayOf(
            res.m_82425_().m_123341_(),
            res.m_82425_().m_123342_(),
            res.m_82425_().m_123343_()
        ) else arrayOfNulls<Int>(0)
    }

    companion object {
        private val NAME = StringDecoder.decode("", longArrayOf())
    }
}
