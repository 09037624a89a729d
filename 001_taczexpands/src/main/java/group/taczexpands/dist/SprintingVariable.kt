/*
 * Returns the Boolean from the entity's m_20142_ as a variable named by strings[0], and the action
 * context is not read.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity

class SprintingVariable : Variables.Variable(strings[0]) {
    public override fun evaluate(context: ActionContext, entity: Entity?): Boolean {
        // The !! throws NullPointerException when no entity is supplied.
        return entity!!.m_20142_()
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
