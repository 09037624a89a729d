/*
 * Exposes the action context's hit position as a three-element Double array, copying the Vec3
 * fields so the caller gets a plain array and not the Vec3 itself.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity
import net.minecraft.world.phys.Vec3

class HitPosVariable : Variables.Variable(strings[0]) {
    public override fun evaluate(context: ActionContext, entity: Entity?): Array<Double?> {
        // A context with no position fails with an Exception carrying strings[2].
        if (context.position == null) throw Exception(strings[2])
        val position: Vec3 = context.position!!
        // Index order follows the three Vec3 fields read below, and every slot is set, so no null
        // is returned despite the nullable element type.
        val coordinates = arrayOfNulls<Double>(3)
        coordinates[0] = position.f_82479_
        coordinates[1] = position.f_82480_
        coordinates[2] = position.f_82481_
        return coordinates
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
