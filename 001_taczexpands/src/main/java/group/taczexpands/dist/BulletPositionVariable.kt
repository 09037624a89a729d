/*
 * Packs the context position's fields f_82479_, f_82480_ and f_82481_, then two float values read
 * from the bullet and widened to Double, into a five-element array.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.world.entity.Entity

class BulletPositionVariable : GunDisplayVariables.Variable(NAME) {
    override fun evaluate(context: ActionContext, entity: Entity?): Array<Double?> {
        // A missing bullet throws. The coordinates come from the context, not from the bullet, and
        // the context position must be non-null whenever a bullet is present.
        val bullet = context.bullet ?: throw Exception(NO_BULLET_MESSAGE)
        val bulletPosition = context.position!!
        return arrayOf(
            bulletPosition.f_82479_,
            bulletPosition.f_82480_,
            bulletPosition.f_82481_,
            bullet.m_146908_().toDouble(),
            bullet.m_146909_().toDouble()
        )
    }

    companion object {
        private val NAME = StringDecoder.decode("", longArrayOf())
        private val NO_BULLET_MESSAGE = StringDecoder.decode("", longArrayOf())
    }
}
