package group.taczexpands.dist

import com.tacz.guns.resource.pojo.data.gun.BulletData

class GunBulletHolder(private val dataHolder: BulletExtraData, val bulletData: BulletData, private val bulletExtraData: BulletExtraData2) {
    fun getDataHolder(): BulletExtraData = dataHolder

    fun getBulletExtraData(): BulletExtraData2 = bulletExtraData
}
