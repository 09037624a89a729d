/*
 * Measures how many server ticks separate the current server from the tick stored in the action
 * context, as an Int variable named by strings[0].
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity
import net.minecraftforge.server.ServerLifecycleHooks

class TickDelayVariable : Variables.Variable(strings[0]) {
    public override fun evaluate(context: ActionContext, entity: Entity?): Int {
        // Subtracts context.serverTick from the running server's m_129921_ value, so 1200 now and
        // 1150 stored gives 50, and the entity argument is unused.
        return ServerLifecycleHooks.getCurrentServer().m_129921_() - context.serverTick
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
