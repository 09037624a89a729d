/*
 * Sorts a hurt event into zone codes 0, 1 or 2, using the event's headshot flag and the hit vector
 * it exposes through IAccessorHitVec.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.server.accessor.IAccessorHitVec
import net.minecraft.world.entity.Entity
import net.minecraft.world.phys.Vec3

class HitZoneVariable : Variables.Variable(strings[0]) {
    // 0 for a headshot, 1 when the hit point is unknown or more than 0.7 above the entity's position, else 2
    public override fun evaluate(context: ActionContext, entity: Entity?): Int {
        // Only an EntityHurtContext carries a hurt event, so any other context throws with
        // strings[2].
        if (context !is EntityHurtContext) throw Exception(strings[2])
        if (context.hurtEvent!!.isHeadShot()) return 0
        val vec: Vec3 = (context.hurtEvent as IAccessorHitVec).`taczexpands$getHitVec`() ?: return 1
        // A HurtByGunEventHandler context is measured against its player, others against the
        // context entity; with f_82480_ values of 64.0 for the entity and 64.9 for the hit the
        // result is 1, and with 64.5 it is 2.
        val entity: Entity? = if (context is HurtByGunEventHandler) context.player else context.entity
        return if (vec.f_82480_ > entity!!.m_20182_().f_82480_ + 0.7) 1 else 2
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
