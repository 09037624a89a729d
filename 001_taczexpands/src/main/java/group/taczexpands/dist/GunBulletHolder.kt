/*
 * Holds a tacz BulletData together with one BulletExtraData and one BulletExtraHolder, fixed at
 * construction.
 */
package group.taczexpands.dist

import com.tacz.guns.resource.pojo.data.gun.BulletData

class GunBulletHolder(private val dataHolder: BulletExtraData, val bulletData: BulletData, private val bulletExtraData: BulletExtraHolder) {
    /**
     * Returns the BulletExtraData; the BulletExtraHolder comes from getBulletExtraData.
     */
    fun getDataHolder(): BulletExtraData = dataHolder

    fun getBulletExtraData(): BulletExtraHolder = bulletExtraData
}
