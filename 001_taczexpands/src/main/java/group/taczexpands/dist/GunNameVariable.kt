/*
 * String display variable returning the context attachment id, or a decoded fallback string when
 * that id is null.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity

class GunNameVariable : GunDisplayVariables.Variable(StringDecoder.decode("", longArrayOf())
) {
    override fun evaluate(context: ActionContext, entity: Entity?): String {
        return context.attachmentId ?: StringDecoder.decode("", longArrayOf())
    }
}
