package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity
import net.minecraft.world.phys.Vec3

class HitPosVariable : Variables.Variable(strings[0]) {
    public override fun evaluate(context: ActionContext, entity: Entity?): Array<Double?> {
        if (context.position == null) throw Exception(strings[2])
        val vec3: Vec3? = context.position
        val vec32: Vec3 = vec3!!
        val ds = arrayOfNulls<Double>(3)
        ds[0] = vec32.f_82479_
        ds[1] = vec32.f_82480_
        ds[2] = vec32.f_82481_
        return ds
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
