/*
 * Returns the result of getDistanceToHit as a Float, with the ray distance taken from
 * ClientConfig.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.world.entity.Entity

class HitDistanceVariable : GunDisplayVariables.Variable(NAME) {
    override fun evaluate(context: ActionContext, entity: Entity?): Float {
        // A null entity yields the sentinel -1.0f, and no trace is run.
        return if (entity != null) getDistanceToHit(entity, ClientConfig.rayDistance().get())
            .toFloat() else -1.0f
    }

    companion object {
        private val NAME = StringDecoder.decode("", longArrayOf())
    }
}
