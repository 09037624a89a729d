/*
 * Boolean display variable that delegates to isHoldingMissileGun for the given entity.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class LivingGunUsingFlagVariable : GunDisplayVariables.Variable(
    StringDecoder.decode("", longArrayOf())
) {
    override fun evaluate(context: ActionContext, entity: Entity?): Boolean {
        // The cast throws when the entity is null or not a LivingEntity.
        return isHoldingMissileGun(entity as LivingEntity)
    }


}
