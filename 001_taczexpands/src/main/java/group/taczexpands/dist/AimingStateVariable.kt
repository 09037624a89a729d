/*
 * Exposes whether a living entity is aiming, as a boolean display variable taken from the synced
 * aiming flag of its IGunOperator.
 */
package group.taczexpands.dist

import com.tacz.guns.api.entity.IGunOperator

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class AimingStateVariable : GunDisplayVariables.Variable(strings[0]) {
    override fun evaluate(context: ActionContext, entity: Entity?): Boolean {
        // The cast throws for a null or non-living entity. Unlike the inaccuracy variables, no
        // held-item check is made first.
        val gunOperator = IGunOperator.fromLivingEntity(entity as LivingEntity)

        return gunOperator.synIsAiming
    }

    companion object {
        private val strings = initStrings()

        private fun initStrings(): Array<String> {
            return arrayOf(
/* 0 */ StringDecoder.decode("", longArrayOf()),
/* 1 */ StringDecoder.decode("", longArrayOf()),
/* 2 */ StringDecoder.decode("", longArrayOf()),
            )
        }
    }
}
