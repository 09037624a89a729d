/*
 * Binds a named float variable to one entry in the compound tag of the gun held by the entity.
 * Reading and writing both resolve the held gun stack first, then reach its tag through
 * NbtKeys.tagKey(), and there read, set or unset the given nbtKey. parseValue turns expression
 * results into the Float that setValue casts to.
 */
package group.taczexpands.dist

import com.ezylang.evalex.data.EvaluationValue

import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class NbtFloatVariable(
    private val nbtKey: NamedValueBase<Float>,
    name: String
) : GunDisplayVariables.Variable(name) {

    override fun evaluate(context: ActionContext, entity: Entity?): Float? {
        // The cast means a null or non-living entity throws here.
        val (gun, stack) = getHeldGun(entity as LivingEntity)
        return if (gun == null) {
            -1f
        } else {
            // Holding no gun yields -1. Otherwise the key is read from the stack's tag.
            nbtKey.getOrDefault(
                NbtKeys.tagKey().getOrDefault(stack)
            )
        }
    }

    override fun setValue(context: ActionContext, entity: Entity?, value: Any?) {
        val (gun, stack) = getHeldGun(entity as LivingEntity)
        if (gun == null) return
        // The supplier hands getOrSet a fresh CompoundTag for stacks that have no tag yet.
        val compoundTag = NbtKeys.tagKey().getOrSet(stack) { CompoundTag() }!!
        // A null value removes the stored entry
        if (value == null) {
            nbtKey.unset(compoundTag)
        } else {
            nbtKey.set(compoundTag, value as Float)
        }
    }

    /**
     * Non-numeric values give null. Numbers are narrowed to Float, so 0.1 becomes the nearest
     * float value.
     */
    override fun parseValue(value: EvaluationValue): Float? {
        if (!value.isNumberValue) {
            return null
        }
        return value.numberValue.toFloat()
    }
}
