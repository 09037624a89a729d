/*
 * Supplies EntityStats.getMaxHealth of the given entity as a Float variable named by strings[0],
 * without reading the action context.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity

class EntityScaleVariable : Variables.Variable(strings[0]) {
    public override fun evaluate(context: ActionContext, entity: Entity?): Float {
        // The entity must be non-null, since the !! throws NullPointerException otherwise.
        return EntityStats.getMaxHealth(entity!!)
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
