/*
 * Returns the language string of a server-side player as a String variable named by strings[0].
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity

class LanguageVariable : Variables.Variable(strings[0]) {
    public override fun evaluate(context: ActionContext, entity: Entity?): String {
        // The safe cast gives null both for a null entity and for any non-ServerPlayer, so the !!
        // below throws NullPointerException in either case.
        val player = entity as? ServerPlayer
        return player!!.language
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
