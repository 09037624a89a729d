/*
 * Exposes the hurt event's baseAmount from an EntityHurtContext as a named float variable, and
 * fails for every other context.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.world.entity.Entity

class BaseAmountVariable : GunDisplayVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }

    override fun evaluate(context: ActionContext, entity: Entity?): Float {
        // Any other context type throws with the third decoded message, and a null hurt event
        // fails at the !! assertion.
        return if (context is EntityHurtContext) context.hurtEvent!!.baseAmount else throw Exception(
            strings[2]
        )
    }
}
