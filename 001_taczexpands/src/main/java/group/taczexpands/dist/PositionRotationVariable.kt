/*
 * Packs an entity's three position fields and two angles into one five-element Double array, so a
 * single variable lookup returns all of them together.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity

class PositionRotationVariable : Variables.Variable(strings[0]) {
    // x, y, z, yaw, pitch
    public override fun evaluate(context: ActionContext, entity: Entity?): Array<Double?> {
        // A null entity throws NullPointerException here.
        val vec = entity!!.m_20182_()
        val values = arrayOfNulls<Double>(5)
        values[0] = vec.f_82479_
        values[1] = vec.f_82480_
        values[2] = vec.f_82481_
        values[3] = entity.m_146908_().toDouble()
        values[4] = entity.m_146909_().toDouble()
        return values
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
