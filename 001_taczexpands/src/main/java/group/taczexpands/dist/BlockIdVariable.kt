/*
 * Ray traces from the entity out to the client-configured ray distance and, when the trace ends on
 * a block, turns the block state at that position into its registry id string.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.world.entity.Entity
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

// Registry id of the block the entity is looking at
class BlockIdVariable : GunDisplayVariables.Variable(NAME) {
    override fun evaluate(context: ActionContext, entity: Entity?): String {
        val res = rayTraceBlocks(entity!!, ClientConfig.rayDistance().get(), 1.0f, false)
        // A block hit needs both the BLOCK hit type and a BlockHitResult instance. An empty key
        // Optional gives NO_KEY_RESULT, and any trace that does not end on a block gives
        // NO_HIT_RESULT.
        return if (res.m_6662_() == HitResult.Type.BLOCK && res is BlockHitResult) entity.m_9236_().m_8055_(
            res.m_82425_()
        ).m_222976_().m_203543_().orElse(null)?.m_135782_()?.toString() ?: NO_KEY_RESULT else NO_HIT_RESULT
    }

    companion object {
        private val NAME = StringDecoder.decode("", longArrayOf())
        private val NO_KEY_RESULT = StringDecoder.decode("", longArrayOf())
        private val NO_HIT_RESULT = StringDecoder.decode("", longArrayOf())
    }
}
