/*
 * Reports whether the context bullet's extra data marks it as a missile, reading through the
 * bullet accessor and the extra holder kept on its bullet data.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.common.accessor.IAccessorBulletData
import group.taczexpands.server.accessor.IAccessorBullet
import net.minecraft.world.entity.Entity

class BulletMissileFlagVariable : GunDisplayVariables.Variable(
    StringDecoder.decode("", longArrayOf())
) {
    override fun evaluate(context: ActionContext, entity: Entity?): Boolean {
        // A missing bullet throws, while any missing link after it (not an accessor, no extra
        // data, no bullet data) falls through to false.
        val bullet = context.bullet ?: throw Exception(StringDecoder.decode("", longArrayOf()))
        val bulletAcc = bullet as? IAccessorBullet
        val extraData = bulletAcc?.`taczexpands$getBulletExtraData`()
        val bulletData = extraData?.bulletData
        if (bulletData != null) {
            return IAccessorBulletData.getBulletExtraHolder(bulletData).missileData.isMissile
        }
        return false
    }

}
