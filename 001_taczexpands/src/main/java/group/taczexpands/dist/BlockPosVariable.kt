/*
 * Exposes the action context's block position to the variable system as a three-element Int array,
 * under the name passed to Variables.Variable from strings[0].
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.core.BlockPos
import net.minecraft.world.entity.Entity

class BlockPosVariable : Variables.Variable(strings[0]) {
    public override fun evaluate(context: ActionContext, entity: Entity?): Array<Int?> {
        // A context without a block position fails with an Exception carrying strings[2] instead
        // of returning an empty array.
        if (context.blockPos == null) throw Exception(strings[2])
        val pos: BlockPos = context.blockPos!!
        // Slots are filled in the order of the three pos accessors below, so callers read indices
        // 0, 1 and 2 in that order.
        val ints = arrayOfNulls<Int>(3)
        ints[0] = pos.m_123341_()
        ints[1] = pos.m_123342_()
        ints[2] = pos.m_123343_()
        return ints
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
