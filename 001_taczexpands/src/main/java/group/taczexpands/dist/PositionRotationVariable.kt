package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity

class PositionRotationVariable : Variables.Variable(strings[0]) {
    // x, y, z, yaw, pitch
    public override fun evaluate(context: ActionContext, entity: Entity?): Array<Double?> {
        val vec = entity!!.m_20182_()
        val ds = arrayOfNulls<Double>(5)
        ds[0] = vec.f_82479_
        ds[1] = vec.f_82480_
        ds[2] = vec.f_82481_
        ds[3] = entity.m_146908_().toDouble()
        ds[4] = entity.m_146909_().toDouble()
        return ds
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
