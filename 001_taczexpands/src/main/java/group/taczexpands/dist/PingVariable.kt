/*
 * Returns an Int read through the player's m_36324_ and then m_38702_, as a variable named by
 * strings[0].
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity

class PingVariable : Variables.Variable(strings[0]) {
    public override fun evaluate(context: ActionContext, entity: Entity?): Int {
        // A null entity or any entity that isn't a ServerPlayer becomes null here, and the !!
        // below then throws NullPointerException.
        val player = entity as? ServerPlayer
        return player!!.m_36324_().m_38702_()
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
